/*
 * Login methods a server can report; SAML turns off the authorization header.
 */
package com.ixnovik.androidv8sdklibrary.configuration;

public enum QUAuthenticationMethod {
    BASIC,
    SAML
}
