package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

/**
 * Registers for an activity result when the fragment is made, and hands each result to the
 * callback given to the launch that asked for it.
 */
public class ActivityResultHelper<I, O> {

    public interface Callback<O> {
        void onResult(O result);
    }

    private final ActivityResultLauncher<I> launcher;
    private Callback<O> callback;

    private ActivityResultHelper(Fragment fragment, ActivityResultContract<I, O> contract) {
        launcher = fragment.registerForActivityResult(contract, result -> {
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    /** Must be called before the fragment is created, e.g. from its constructor. */
    public static ActivityResultHelper<Intent, ActivityResult> register(Fragment fragment) {
        return new ActivityResultHelper<>(fragment, new ActivityResultContracts.StartActivityForResult());
    }

    public void launch(I input, Callback<O> callback) {
        this.callback = callback;
        launcher.launch(input);
    }
}
