package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** The base class of the app's AppCompat activities. */
public class BaseActivity extends AppCompatActivity {
}
