/*
 * Declares one package-level mutable Boolean flag that starts true.
 */
package com.welvodor.breader.commonlib.advertisement.adn.bradsdk.request

var isNoEncrypt = true
