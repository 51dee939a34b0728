package com.welrolio.hotelseckill.parser;

/**
 * Reads the answer to adding a contact: the same code and message answer as a cancel, where on
 * code "0" the message is "name#phone".
 */
public class AddRelateInfoJsonParser extends CancelJsonParser
{
}
