/*
 * Serializable content record; Analytics deduplicates consecutive reports by its slug.
 */
package com.talnemex.libcommonutils.index

import java.io.Serializable

class ContentIndex(val slug: String, val path: String, val title: String?) : Serializable
