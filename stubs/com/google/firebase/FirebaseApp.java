// Stand-in for Firebase's app setup; the database stand-in needs none.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static void initializeApp(Context context) {
    }
}
