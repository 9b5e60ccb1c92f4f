/*
 * Immutable value that DbService builds from each row's access_token column.
 */
package com.synolor.metalwaremanager.model;

/**
 * A stored key: one row of the keys table.
 */
public class Key {
    public final String accessToken;

    public Key(String accessToken) {
        this.accessToken = accessToken;
    }
}
