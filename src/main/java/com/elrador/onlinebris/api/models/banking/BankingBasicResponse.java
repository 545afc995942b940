package com.elrador.onlinebris.api.models.banking;

import androidx.annotation.Keep;

import c.e.b.o;
import c.e.b.y.c_2;

/**
 * Nothing in this class assigns its fields, so every getter returns null until they are filled
 * from outside. getMessage and getStatus carry the same annotation values as their fields.
 */
@Keep
public class BankingBasicResponse {
    @c_2("message")
    public String getMessage() {
        return message;
    }

    @c_2("status")
    public String getStatus() {
        return status;
    }

    @c_2("message")
    private String message;

    public o getData() {
        return data;
    }

    @c_2("status")
    private String status;

    @c_2("data")
    private o data;
}
