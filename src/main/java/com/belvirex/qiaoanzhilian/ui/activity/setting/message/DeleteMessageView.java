/*
 * Callback through which a deletion presenter reports either the deleted messages or a failure
 * text.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import com.raldatro.lib_common_data.bean.MessageData;
import java.util.List;

/**
 * Result of deleting alarm messages.
 */
public interface DeleteMessageView {

    void deleteMessageSuccess(List<MessageData> deletedList);

    void deleteMessageFail(String msg);
}
