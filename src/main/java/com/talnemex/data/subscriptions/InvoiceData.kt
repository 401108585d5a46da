/*
 * Invoice reference that carries only its id and no other data.
 */
package com.talnemex.data.subscriptions

class InvoiceData(val id: String)
