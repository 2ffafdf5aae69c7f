package com.tf.common.util;

import java.util.Properties;

/**
 * The properties files of the program (user profile, resource bundles).
 */
public class TFProperties extends Properties {
}
