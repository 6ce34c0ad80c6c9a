/*
 * Receives the outcome of the PTZ preset commands: the preset list after a read, the id and name
 * after an add or modify succeeds, and the removed ids after a delete. Only a failed add carries a
 * status code.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.GetPresetPositionResponseEvent;

import java.util.List;

/**
 * Results of the PTZ preset position commands.
 */
public interface PresetPositionCallBack {

    void getPresetSuccess(List<GetPresetPositionResponseEvent.PtzCoordinateBean> list);

    void addPresetSuccess(int coordinateID, String name);

    void addPresetFail(int status);

    void deletePresetSuccess(List<DeletePresetPositionResponseEvent.CoordinateIdBean> deletIds);

    void deletePresetFail();

    void modifyPresetSuccess(int coordinateID, String name);

    void modifyPresetFail();
}
