/*
 * Shows a LightningView built in code as the whole content, then sets the window's
 * hardware-acceleration flag.
 */
package com.elririo.cydarex20.custom.elec;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class ElecActivity extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Passing null attributes is fine because LightningView's constructor reads only the
        // context.
        LightningView view = new LightningView(this, null);
        
        setContentView(view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,  
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
       }

    
}
