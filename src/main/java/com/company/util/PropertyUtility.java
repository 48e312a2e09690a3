/*
 * Turns a named resource bundle into a flat Properties object.
 */
package com.company.util;

import java.util.Properties;
import java.util.ResourceBundle;

/**
 * @ClassName: PropertyUtility
 * @Description: 配置文件读取工具类
 * 
 */
public class PropertyUtility {

	/**
	 * Loads the resource bundle with this base name and copies all its entries into a Properties.
	 */
	public static Properties getPropObjFromBundle(String baseName) {
		// getBundle throws MissingResourceException when no bundle with this base name is found,
		// so a missing config file fails here.
		ResourceBundle bundle = ResourceBundle.getBundle(baseName);
		Properties properties = new Properties();
		// keySet also covers keys inherited from parent bundles, so those keys are copied as well.
		for (String key : bundle.keySet()) {
			properties.setProperty(key, bundle.getString(key));
		}
		return properties;
	}
}
