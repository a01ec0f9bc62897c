/*
 * Stand-in for the PhoneField library (com.lamudi.phonefield), written for this project from the
 * calls the app makes. It is not the original library.
 */
package com.lamudi.phonefield;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A phone number field: a TextInputLayout holding an EditText. The default country's calling code
 * (shown as the field's prefix) is put before the digits typed; a number typed with a leading "+"
 * is taken as already international. With an unknown country only such "+" numbers are valid.
 */
public class PhoneInputLayout extends LinearLayout {
    /**
     * Only these seven countries are known here, while the library covers every country, so any
     * other code gives no calling code.
     */
    private static final Map<String, String> CALLING_CODES = new HashMap<>();

    static {
        CALLING_CODES.put("bw", "267");
        CALLING_CODES.put("za", "27");
        CALLING_CODES.put("us", "1");
        CALLING_CODES.put("gb", "44");
        CALLING_CODES.put("zw", "263");
        CALLING_CODES.put("zm", "260");
        CALLING_CODES.put("na", "264");
    }

    private final TextInputLayout textInputLayout;
    private final TextInputEditText editText;
    /** Calling code of the default country, digits only; null when the country is unknown. */
    private String callingCode;

    public PhoneInputLayout(Context context) {
        this(context, null);
    }

    public PhoneInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textInputLayout = new TextInputLayout(context);
        editText = new TextInputEditText(textInputLayout.getContext());
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        textInputLayout.addView(editText, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(textInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** ISO 3166 two-letter code, any case, e.g. "bw". An unknown or empty code sets no prefix. */
    public void setDefaultCountry(String isoCode) {
        callingCode = isoCode == null ? null : CALLING_CODES.get(isoCode.trim().toLowerCase(Locale.ROOT));
        textInputLayout.setPrefixText(callingCode == null ? null : "+" + callingCode);
    }

    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    public EditText getEditText() {
        return editText;
    }

    /** Shows the message under the field; null clears it. */
    public void setError(String error) {
        textInputLayout.setError(error);
    }

    /**
     * The number as "+" and digits: as typed when it starts with "+", else the default country's
     * code and the typed digits (trunk zeros dropped). Only digits when the country is unknown and
     * no "+" was typed; "" when nothing was typed.
     */
    public String getPhoneNumber() {
        String typed = editText.getText() == null ? "" : editText.getText().toString().trim();
        String digits = typed.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return "";
        }
        if (typed.startsWith("+")) {
            return "+" + digits;
        }
        if (callingCode == null) {
            return digits;
        }
        String national = digits.replaceFirst("^0+", "");
        return "+" + callingCode + national;
    }

    /** True when the number is "+" and 7 to 15 digits, country code included. */
    public boolean isValid() {
        // Only the digit count is checked here, while the library checks the number against its
        // country's numbering rules.
        String number = getPhoneNumber();
        if (!number.startsWith("+")) {
            return false;
        }
        int digits = number.length() - 1;
        return digits >= 7 && digits <= 15;
    }
}
