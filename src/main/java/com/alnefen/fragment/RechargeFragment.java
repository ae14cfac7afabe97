/*
 * Collects a recharge request and posts it to the recharge endpoint. The request holds a
 * ten-character mobile number, an operator, an amount and the recharge type from a radio group.
 * The checks run in screen order and stop at the first that fails, so one tap shows one message at
 * most. Success clears every field and unchecks the group.
 */
package com.alnefen.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alnefen.R;
import com.alnefen.utils.Constants;

import java.util.HashMap;

public class RechargeFragment extends FormFragment {

    private EditText etMobileNumber, etOperator, etAmount;
    private RadioGroup rgRechargeType;

    public RechargeFragment() {
        super(R.layout.fragment_recharge, Constants.Recharge);
    }

    @Override
    protected void findViews(View rootView) {
        etMobileNumber = (EditText) rootView.findViewById(R.id.etMobileNumber);
        etOperator = (EditText) rootView.findViewById(R.id.etOperator);
        etAmount = (EditText) rootView.findViewById(R.id.etAmount);
        rgRechargeType = (RadioGroup) rootView.findViewById(R.id.rgRechargeType);
        ((Button) rootView.findViewById(R.id.btnRecharge)).setOnClickListener(this);
    }

    @Override
    protected HashMap<String, String> readForm() {
        String MobileNo = etMobileNumber.getText().toString().trim();
        // With nothing checked, the id is -1, findViewById finds no view and rbChecked is null,
        // which the last check catches.
        RadioButton rbChecked = (RadioButton) rgRechargeType.findViewById(rgRechargeType.getCheckedRadioButtonId());
        // || short-circuits, so once an earlier check fails the later ones neither run nor toast.
        if (isWrong(etMobileNumber, MobileNo.isEmpty(), R.string.enter_mobileno)
                || isWrong(etMobileNumber, MobileNo.length() != 10, R.string.enter_mobileno10)
                || isEmpty(etOperator, R.string.enter_operator)
                || isEmpty(etAmount, R.string.enter_amount)
                || isWrong(rgRechargeType, rbChecked == null, R.string.enter_recharge_type)) {
            return null;
        }
        HashMap<String, String> KeyParams = new HashMap<String, String>();
        KeyParams.put(Constants.mobile_number, MobileNo);
        KeyParams.put(Constants.operator_name, etOperator.getText().toString().trim());
        KeyParams.put(Constants.amount, etAmount.getText().toString().trim());
        // The checked button's visible label is sent as the type.
        KeyParams.put(Constants.recharge_type, rbChecked.getText().toString());
        return KeyParams;
    }

    @Override
    protected void clearForm() {
        etMobileNumber.setText("");
        etOperator.setText("");
        etAmount.setText("");
        // After clearCheck no button is checked, so the next submit fails the type check until one
        // is picked.
        rgRechargeType.clearCheck();
    }
}
