/*
 * A compound view that inflates pv_details into itself and wraps three TextViews: tv_string_name,
 * tv_V and tv_A. Setters change their text, text colour or background colour, either one view at a
 * time or all three at once in that same order.
 */
package com.altania.wapp.ui.maintain.plant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.altania.wapp.R;

public class InverterDetailView extends FrameLayout {

    private TextView mName;
    private TextView mElectricTension;
    private TextView mElectricCurrent;

    public InverterDetailView(Context context) {
        this(context, null);
    }

    public InverterDetailView(Context context, AttributeSet attrs) {
        // The one-argument constructor routes here with null attrs, so inflation happens on both
        // paths.
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root, the inflated views become children, so the findViewById calls
        // below find them.
        inflater.inflate(R.layout.pv_details, this);

        mName = (TextView) findViewById(R.id.tv_string_name);
        mElectricTension = (TextView) findViewById(R.id.tv_V);
        mElectricCurrent = (TextView) findViewById(R.id.tv_A);
    }

    /**
     * The arguments map in order to tv_string_name, tv_V and tv_A.
     */
    public void setTextValue(String name, String elecT, String elecC){
        mName.setText(name);
        mElectricTension.setText(elecT);
        mElectricCurrent.setText(elecC);
    }

    public void setNameTextColor(int color){
        mName.setTextColor(color);
    }

    public void setTensionTextColor(int color){
        mElectricTension.setTextColor(color);
    }

    public void setCurrentTextColor(int color){
        mElectricCurrent.setTextColor(color);
    }

    public void setNameBackColor(int color){
        mName.setBackgroundColor(color);
    }

    public void setTensionBackColor(int color){
        mElectricTension.setBackgroundColor(color);
    }

    public void setCurrentBackColor(int color){
        mElectricCurrent.setBackgroundColor(color);
    }

    /**
     * The colours are ARGB ints, not resource ids. A raw R.color id passed here would be read as a
     * colour value.
     */
    public void setTextColor(int nameColor, int tensionColor, int currentColor){
        mName.setTextColor(nameColor);
        mElectricTension.setTextColor(tensionColor);
        mElectricCurrent.setTextColor(currentColor);
    }

    /**
     * Background colours follow the same order and the same ARGB-int rule as setTextColor.
     */
    public void setTextBackground(int nameColor, int tensionColor, int currentColor){
        mName.setBackgroundColor(nameColor);
        mElectricTension.setBackgroundColor(tensionColor);
        mElectricCurrent.setBackgroundColor(currentColor);
    }
}
