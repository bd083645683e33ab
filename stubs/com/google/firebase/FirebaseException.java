// Stand-in for com.google.firebase.FirebaseException (Firebase common), base of the Firestore exception
// this app's data layer receives.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
