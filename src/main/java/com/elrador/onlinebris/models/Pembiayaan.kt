/*
 * Six mutable nullable strings with no defaults, so callers must pass every argument.
 */
package com.elrador.onlinebris.models

data class Pembiayaan(
        var id: String?,
        var title: String?,
        var desc: String?,
        var imgUrl: String?,
        var pageUrl: String?,
        var actionUrl: String?
)
