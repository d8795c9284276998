/*
 * Shared string constants; interface fields are implicitly public, static and final.
 */
package ch.mbh.mbhfx.utils;

public interface ApplicationKeys {
	String USER_HOME_CREATE_ERROR = "user.home.file.create.error";
	String DRADAREN_HOMEPAGE = "http://www.vendor-homepage.example/";
}
