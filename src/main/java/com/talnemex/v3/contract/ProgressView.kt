/*
 * Contract for a view that shows or hides a progress bar and can hide its content.
 */
package com.talnemex.v3.contract

interface ProgressView {
    fun showProgressBar()
    fun hideProgressBar()
    fun hideContent()
}
