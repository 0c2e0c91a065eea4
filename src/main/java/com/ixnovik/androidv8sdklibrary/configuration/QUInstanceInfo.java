/*
 * Holds the authentication method a server reports, defaulting to BASIC until a method is set.
 */
package com.ixnovik.androidv8sdklibrary.configuration;

public class QUInstanceInfo {
    private QUAuthenticationMethod authenticationMethod = QUAuthenticationMethod.BASIC;

    public QUAuthenticationMethod getAuthenticationMethod() {
        return authenticationMethod;
    }

    public void setAuthenticationMethod(QUAuthenticationMethod authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }
}
