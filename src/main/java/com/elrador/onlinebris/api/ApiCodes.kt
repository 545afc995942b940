/*
 * Keeps response code strings as private companion values that are readable only through getters.
 * Callers compare server codes against them without creating an instance, and no setter can change
 * them.
 */
package com.elrador.onlinebris.api

class ApiCodes {
    companion object {
        private var code00 = "00"
        private var code03 = "03"
        private var code08 = "08"
        private var code93 = "93"
        private var code95 = "95"
        private var code01 = "01"

        private var txCode00 = "Tx00"

        fun getCode93() =code93
        fun getCode95() =code95
        fun getCode01() =code01
        fun getCode03() =code03
        fun getCode08() =code08
        fun getCode00() =code00
        fun getTxCode00() =txCode00

    }
}
