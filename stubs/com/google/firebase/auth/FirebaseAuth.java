// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication): AppActivity_ocean uses it only
// as a field's type.
package com.google.firebase.auth;

public class FirebaseAuth {
}
