/*
 * Passes QR code requests from the view to the model, with itself as the listener. It then
 * forwards the model's bitmap, or its failure, back to the view.
 */
package com.belvirex.qiaoanzhilian.ali.data.repo;

import android.content.Context;
import android.graphics.Bitmap;

import com.belvirex.biz_am.person_info.PersonInformationModel;
import com.belvirex.biz_am.person_info.PersonalInformationView;

/** Shows the account's QR code on the personal information screen. */
public class PersonInformationPresenterImpl implements PersonInformationModel.onQrCodeListener {

    private final PersonalInformationView mView;
    private final PersonInformationModel mModel;

    public PersonInformationPresenterImpl(PersonalInformationView view) {
        mView = view;
        // The model is created here, so each presenter has its own.
        mModel = new PersonInformationModelImpl();
    }

    public void onQrCodeClick(String account, Context context) {
        mModel.onQrCodeClick(account, context, this);
    }

    @Override
    public void onQrCodeSuccess(Bitmap bitmap) {
        mView.onQrCodeShow(bitmap);
    }

    @Override
    public void onQrCodeFailed() {
        mView.onQrCodeShowFailed();
    }
}
