package com.Dallelix.MyCarClient;

/**
 * Holds no members.
 */
public class ExitApplication {
}
