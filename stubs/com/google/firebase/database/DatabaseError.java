/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the in-memory
 * database never fails, so no listener is ever cancelled with one of these.
 */
package com.google.firebase.database;

public class DatabaseError {
}
