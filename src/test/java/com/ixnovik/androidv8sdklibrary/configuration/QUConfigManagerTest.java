/*
 * Configures the SDK against the fake server and checks two outcomes: the reported authentication
 * method, and whether an Authorization header will be sent. With the default server setting the
 * method is BASIC and the header is included. With SAML the header is left out, and initSDK
 * refuses a configuration without a domain.
 */
package com.ixnovik.androidv8sdklibrary.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnovik.androidv8sdklibrary.ServerTestCase;
import com.ixnovik.androidv8sdklibrary.exceptions.QUMissingParamsException;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;

import org.junit.Test;

public class QUConfigManagerTest extends ServerTestCase {

    @Test
    public void configuringForTheServerGivesItsAuthenticationMethod() throws Exception {
        QUResponse<QUInstanceInfo> response = configure();

        assertTrue(response.isSuccessful());
        assertEquals(QUAuthenticationMethod.BASIC, response.getData().getAuthenticationMethod());
        assertTrue(QUConfigManager.getInstance().isIncludeAuthorizationHeader());
    }

    @Test
    public void samlServerSendsNoAuthorizationHeader() throws Exception {
        // The server setting must change before configure runs, because configure reads the method
        // from the server's answer.
        server.setAuthenticationMethod("SAML");

        assertEquals(QUAuthenticationMethod.SAML, configure().getData().getAuthenticationMethod());
        assertFalse(QUConfigManager.getInstance().isIncludeAuthorizationHeader());
    }

    @Test(expected = QUMissingParamsException.class)
    public void blankDomainIsRefused() throws Exception {
        // The test passes only if initSDK itself throws QUMissingParamsException; reaching the end
        // of the method fails it.
        QUConfigManager.getInstance().initSDK(context, new QUConfig("localhost", "", false), null);
    }
}
