/*
 * Implements MessageDeletePresenter with one request per call: it collects the messages' eids into
 * a map with the device id and a v2 header, then posts it with deleteWarnMsg. The result goes back
 * to the DeleteMessageView given at construction.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v2.CloudApiV2;
import com.raldatro.lib_common_data.bean.MessageData;
import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Deletes alarm messages through /v2/event/event_del {header, device_id, eid_list}; on success
 * the view gets the deleted messages back.
 */
public class MessageDeleteImpl implements MessageDeletePresenter {

    private final DeleteMessageView mView;

    public MessageDeleteImpl(DeleteMessageView view) {
        mView = view;
    }

    @Override
    public void deleteMessageList(String uid, final List<MessageData> messages) {
        // The eids keep the order of the messages passed in, one per message.
        List<String> eids = new ArrayList<>();
        for (MessageData message : messages) {
            eids.add(message.getEid());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(uid));
        params.put("device_id", uid);
        params.put("eid_list", eids);
        // The request is made on the io scheduler and results are delivered on the main thread, so
        // the view callbacks can touch the UI.
        RetrofitWrapper.getV2Instance().addMap(params).create(CloudApiV2.class).deleteWarnMsg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewBaseHeader>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NewBaseHeader header) {
                        // Only the exact string "0" counts as success; any other code, including
                        // null, goes to the view as the failure text.
                        if ("0".equals(header.getError_code())) {
                            // The view gets back the same list instance it asked to delete.
                            mView.deleteMessageSuccess(messages);
                        } else {
                            mView.deleteMessageFail(header.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure reports the exception message, which may be
                        // null.
                        mView.deleteMessageFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
