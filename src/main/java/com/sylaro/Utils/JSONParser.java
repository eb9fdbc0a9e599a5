package com.sylaro.Utils;

/**
 * The catalogue screen creates one before each load; the JSON itself is read with org.json.
 */
public class JSONParser {
}
