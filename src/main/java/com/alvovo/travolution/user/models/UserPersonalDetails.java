/*
 * Declares an empty model class that has no fields, methods or serialization.
 */
package com.alvovo.travolution.user.models;

public class UserPersonalDetails
{
}
