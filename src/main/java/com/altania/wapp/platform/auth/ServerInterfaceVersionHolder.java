/*
 * Holds one server interface version string as the constant SERVER_VERSION_1.
 */
package com.altania.wapp.platform.auth;

public class ServerInterfaceVersionHolder
{
    
    public final static String SERVER_VERSION_1 = "IES3.0.0";
    
}
