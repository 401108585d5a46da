package com.talnemex.app

/**
 * Page names under the names the main screen, the payment flow and the page activities use.
 */
object AppConstants {
    const val PAGE_DEFAULT = "page_default"
    const val PAGE_HOME = Page.HOME
    const val PAGE_START = Page.RESUME_MAIN
    const val PAGE_SIGN_UP = Page.SIGN_UP
    const val PAGE_SIGN_IN = Page.SIGN_IN
    const val PAGE_SCREEN_EVENT = Page.CHANGE_PASSWORD
    const val PAGE_BY_ID = Page.LOAD_AND_SHOW_PAGE
    const val MAIN_PAGE = Page.LOAD_AND_SHOW_MAIN
    const val BLOCK_PAGE = Page.LOAD_AND_SHOW_BLOCK
    const val NO_INTERNET_STUB = Page.NO_INTERNET_STUB

    const val CHANNEL_PAGE = Page.CHANNEL_DETAILS
    const val MOVIE_PAGE = Page.MOVIE_DETAILS
    const val SERIES_PAGE = Page.SERIAL_DETAILS
    const val FAVORITE_CHANNEL_PAGE = "page_favorite_channel"
    const val FAVORITE_MOVIE_PAGE = "page_favorite_movie"
    const val FAVORITE_SERIES_PAGE = "page_favorite_series"
    const val PLAYER_PAGE = Page.MAIN_PLAYER
    const val CONTENT_PAGE = "page_content"
    const val CLEAR_PLAYING_PAGE = "page_clear_playing"

    /** Pages that the main screen opens in its player. */
    const val FIRST_SUPPORTED_KEY = Page.CHANNEL_DETAILS
    const val SECOND_SUPPORTED_KEY = Page.MOVIE_DETAILS
    const val THIRD_SUPPORTED_KEY = Page.SERIAL_DETAILS
    const val FOURTH_SUPPORTED_KEY = Page.EVENT_DETAILS
    const val FIFTH_SUPPORTED_KEY = Page.MATCH_DETAILS
    const val SIXTH_SUPPORTED_KEY = Page.NEWS_DETAILS_PLAYABLE
    const val SEVENTH_SUPPORTED_KEY = Page.MAIN_PLAYER

    /** Server-defined pages whose title the main screen's search widget shows. */
    const val FIRST_SECONDARY_KEY = Page.SINGLE_COLLECTION
    const val SECOND_SECONDARY_KEY = Page.BLOCKS_PAGE
    const val THIRD_SECONDARY_KEY = Page.NAVIGATION_PAGE
    const val FOURTH_SECONDARY_KEY = Page.COLLECTION_DETAILS

    /** An auth-required page asked for while signed out goes here instead. */
    const val AUTH_REQUIRED_ACTION = Page.SIGN_IN
    /** Sent when a page activity has no content page: the main page is loaded. */
    const val ACTION_OPEN_CONTENT = Page.LOAD_AND_SHOW_MAIN

    const val ACTION_SEASONS_PURCHASES = Page.SEASONS_PURCHASES
    const val ACTION_PRODUCT_PURCHASE = Page.PRODUCT_BY_CONTENT
    const val ACTION_PROMO_CODE = Page.PROMO_CODE
    const val ACTION_PROMO_PRODUCTS = Page.PROMO_PRODUCTS
    const val ACTION_PRODUCTS_SELECTION = Page.DISABLE_ADS
    const val ACTION_PRODUCT_DETAILS = Page.PRODUCT_PURCHASE_FLOW
    const val ACTION_CASH_PAYMENT = Page.PAYMENT_REDIRECT_URL
    const val ACTION_EXTERNAL_PAYMENT = Page.PAYMENT_EXTERNAL_URL
    const val ACTION_NEW_CARD_PAYMENT = Page.PAYMENT_STATUS
    const val ACTION_RENT_DETAILS = Page.RENT_DETAILS
}
