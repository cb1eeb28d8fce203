/*
 * Declares a public class that has no fields, constructors or methods.
 */
package com.alvovo.travolution.user.widget;

public class UserFetchLayout
{
}
