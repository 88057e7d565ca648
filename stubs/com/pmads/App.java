// Stand-in for the maker's SDK Application base class (plain).
package com.pmads;

import android.app.Application;

public class App extends Application {
}
