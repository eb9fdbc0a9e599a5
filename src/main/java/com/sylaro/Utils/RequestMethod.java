/*
 * HTTP verbs for RestClient; the constant's name is sent as the request method.
 */
package com.sylaro.Utils;

public enum RequestMethod {
    GET
}
