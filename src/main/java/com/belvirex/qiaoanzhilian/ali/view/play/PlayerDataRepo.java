package com.belvirex.qiaoanzhilian.ali.view.play;

/**
 * Data of the Aliyun player screen read from its entity: the selected day for the SD-card and
 * cloud lists.
 */
public class PlayerDataRepo {

    private final PlayerEntity mEntity;

    public PlayerDataRepo(PlayerEntity entity) {
        mEntity = entity;
    }

    /**
     * Hands the selected day ("yyyy-MM-dd", the entity's calendar) to the callback.
     */
    public void getCloudData(PlayerInteractor.GetCloudDataCallback callback) {
        mEntity.searchDate = mEntity.dateFormat.format(mEntity.mCalendar.getTime());
        callback.getSDCardData(mEntity.searchDate);
    }
}
