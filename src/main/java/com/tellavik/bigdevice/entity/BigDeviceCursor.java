/*
 * Writes a BigDevice to the native store by streaming its fields through a fixed sequence of
 * collect calls within one put. Two string calls carry the seven text fields, and twelve mixed
 * calls carry the numbers and flags. The last of these closes the put with the entity's imei as
 * the key. The property ids are cached from BigDevice_ when the class loads, the id getter is
 * shared with BigDevice_, and Factory is how the store gets a cursor for each transaction. The
 * calls must run in this order, opening with PUT_FLAG_FIRST and ending with PUT_FLAG_COMPLETE.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes devices for ObjectBox.
 */
public final class BigDeviceCursor extends Cursor<BigDevice> {

    /**
     * Same getter instance that BigDevice_ holds, so getId here and there read the same key.
     */
    private final static BigDevice_.BigDeviceIdGetter ID_GETTER = BigDevice_.__ID_GETTER;

    /**
     * Each id is read from BigDevice_ once, when this class loads. A slot with id 0 is skipped, so
     * every value that is written travels with one of these ids.
     */
    private final static int __ID_tx = BigDevice_.tx.id;
    private final static int __ID_rx = BigDevice_.rx.id;
    private final static int __ID_groupId = BigDevice_.groupId.id;
    private final static int __ID_index = BigDevice_.index.id;
    private final static int __ID_name = BigDevice_.name.id;
    private final static int __ID_head = BigDevice_.head.id;
    private final static int __ID_speed = BigDevice_.speed.id;
    private final static int __ID_battery = BigDevice_.battery.id;
    private final static int __ID_lastLat = BigDevice_.lastLat.id;
    private final static int __ID_lastLng = BigDevice_.lastLng.id;
    private final static int __ID_altitude = BigDevice_.altitude.id;
    private final static int __ID_gpsStatus = BigDevice_.gpsStatus.id;
    private final static int __ID_senor = BigDevice_.senor.id;
    private final static int __ID_course = BigDevice_.course.id;
    private final static int __ID_lastLocationTime = BigDevice_.lastLocationTime.id;
    private final static int __ID_isVisibility = BigDevice_.isVisibility.id;
    private final static int __ID_isSel = BigDevice_.isSel.id;
    private final static int __ID_isSingleSel = BigDevice_.isSingleSel.id;
    private final static int __ID_index2 = BigDevice_.index2.id;
    private final static int __ID_isNetLocation = BigDevice_.isNetLocation.id;
    private final static int __ID_fontColor = BigDevice_.fontColor.id;
    private final static int __ID_isOnclick = BigDevice_.isOnclick.id;
    private final static int __ID_isDeleteTrajectory = BigDevice_.isDeleteTrajectory.id;
    private final static int __ID_shockLeve = BigDevice_.shockLeve.id;
    private final static int __ID_shockType = BigDevice_.shockType.id;
    private final static int __ID_locationZero = BigDevice_.locationZero.id;
    private final static int __ID_sound = BigDevice_.sound.id;
    private final static int __ID_led = BigDevice_.led.id;
    private final static int __ID_valueBackup1 = BigDevice_.valueBackup1.id;
    private final static int __ID_rotation = BigDevice_.rotation.id;
    private final static int __ID_poitDegree = BigDevice_.poitDegree.id;
    private final static int __ID_historyTraTime = BigDevice_.historyTraTime.id;
    private final static int __ID_trainingjudgment = BigDevice_.trainingjudgment.id;
    private final static int __ID_isOnlineBl = BigDevice_.isOnlineBl.id;
    private final static int __ID_isFlicker = BigDevice_.isFlicker.id;
    private final static int __ID_soundTime = BigDevice_.soundTime.id;
    private final static int __ID_isShowMarker = BigDevice_.isShowMarker.id;
    private final static int __ID_isShowTrajectory = BigDevice_.isShowTrajectory.id;
    private final static int __ID_speedPoint = BigDevice_.speedPoint.id;
    private final static int __ID_accuracy = BigDevice_.accuracy.id;
    private final static int __ID_satellite = BigDevice_.satellite.id;
    private final static int __ID_residenceStartTime = BigDevice_.residenceStartTime.id;
    private final static int __ID_residenceLat = BigDevice_.residenceLat.id;
    private final static int __ID_residenceLng = BigDevice_.residenceLng.id;
    private final static int __ID_residencetimes = BigDevice_.residencetimes.id;
    private final static int __ID_markerType = BigDevice_.markerType.id;
    private final static int __ID_dogImei = BigDevice_.dogImei.id;
    private final static int __ID_isTips = BigDevice_.isTips.id;
    private final static int __ID_iccid_1 = BigDevice_.iccid_1.id;
    private final static int __ID_iccid_2 = BigDevice_.iccid_2.id;
    private final static int __ID_isBark = BigDevice_.isBark.id;
    private final static int __ID_Hardware_version = BigDevice_.Hardware_version.id;
    private final static int __ID_Software_version = BigDevice_.Software_version.id;
    private final static int __ID_isNet = BigDevice_.isNet.id;
    private final static int __ID_distanceTime = BigDevice_.distanceTime.id;
    private final static int __ID_isBarkMarker = BigDevice_.isBarkMarker.id;
    private final static int __ID_barkCount = BigDevice_.barkCount.id;
    private final static int __ID_pdaMarkerType = BigDevice_.pdaMarkerType.id;

    /**
     * The store builds these through Factory with a native cursor handle, and each collect call in
     * put writes to that handle.
     */
    public BigDeviceCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BigDevice_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BigDevice entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Collects the properties in calls of up to four strings, then three longs, three ints, a float and a double;
     * the last call completes the put and gives the id.
     */
    @Override
    public long put(BigDevice entity) {
        // Each string is read once. A null one is paired with id 0, so its slot is skipped and
        // nothing is written for that property.
        String name = entity.getName();
        int __id_name = name != null ? __ID_name : 0;
        String head = entity.getHead();
        int __id_head = head != null ? __ID_head : 0;
        String rotation = entity.getRotation();
        int __id_rotation = rotation != null ? __ID_rotation : 0;
        String iccid_1 = entity.getIccid_1();
        int __id_iccid_1 = iccid_1 != null ? __ID_iccid_1 : 0;
        String iccid_2 = entity.getIccid_2();
        int __id_iccid_2 = iccid_2 != null ? __ID_iccid_2 : 0;
        String Hardware_version = entity.getHardware_version();
        int __id_Hardware_version = Hardware_version != null ? __ID_Hardware_version : 0;
        String Software_version = entity.getSoftware_version();
        int __id_Software_version = Software_version != null ? __ID_Software_version : 0;
        // Opens the put with the first four strings. The later calls pass flag 0, so they add to
        // the same pending object.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id_name, name, __id_head, head, __id_rotation, rotation, __id_iccid_1, iccid_1);
        // Carries the last three strings; the fourth slot is unused.
        collect400000(cursor, 0, 0,
                __id_iccid_2, iccid_2, __id_Hardware_version, Hardware_version,
                __id_Software_version, Software_version, 0, null);
        // Slots run three longs, three ints, one float, one double. Here groupId, lastLocationTime
        // and historyTraTime fill the longs, index, speed and battery the ints, accuracy the float
        // and tx the double.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, __ID_groupId, entity.getGroupId(),
                __ID_lastLocationTime, entity.getLastLocationTime(), __ID_historyTraTime, entity.getHistoryTraTime(),
                __ID_index, entity.getIndex(), __ID_speed, entity.getSpeed(), __ID_battery, entity.getBattery(),
                __ID_accuracy, entity.getAccuracy(), __ID_tx, entity.getTx());
        // soundTime, residenceStartTime and residencetimes take the long slots and gpsStatus,
        // senor and course the ints. The float slot is empty and rx takes the double.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, __ID_soundTime, entity.getSoundTime(),
                __ID_residenceStartTime, entity.getResidenceStartTime(),
                __ID_residencetimes, entity.getResidencetimes(), __ID_gpsStatus, entity.getGpsStatus(),
                __ID_senor, entity.getSenor(), __ID_course, entity.getCourse(), 0, 0, __ID_rx, entity.getRx());
        // Booleans have no slot type of their own, so isVisibility, isSel and isSingleSel go as 1
        // or 0 in the int slots. For example, isSel() returning true sends 1.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, __ID_dogImei, entity.getDogImei(),
                __ID_distanceTime, entity.getDistanceTime(), 0, 0, __ID_isVisibility, entity.isVisibility() ? 1 : 0,
                __ID_isSel, entity.isSel() ? 1 : 0, __ID_isSingleSel, entity.isSingleSel() ? 1 : 0, 0, 0,
                __ID_lastLat, entity.getLastLat());
        // Each call holds at most one double, so lastLng, altitude, poitDegree, residenceLat and
        // residenceLng each need a call of their own, with ints filling in beside them.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, __ID_index2, entity.getIndex2(),
                __ID_isNetLocation, entity.isNetLocation() ? 1 : 0, __ID_fontColor, entity.getFontColor(), 0, 0,
                __ID_lastLng, entity.getLastLng());
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, __ID_isOnclick, entity.isOnclick() ? 1 : 0,
                __ID_isDeleteTrajectory, entity.isDeleteTrajectory() ? 1 : 0, __ID_shockLeve, entity.getShockLeve(),
                0, 0, __ID_altitude, entity.getAltitude());
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, __ID_shockType, entity.getShockType(),
                __ID_locationZero, entity.getLocationZero(), __ID_sound, entity.getSound(), 0, 0,
                __ID_poitDegree, entity.getPoitDegree());
        // getLed() and getTrainingjudgment() are boolean getters too, sent as 1 or 0 like the
        // is-prefixed ones.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, __ID_led, entity.getLed() ? 1 : 0,
                __ID_valueBackup1, entity.getValueBackup1(),
                __ID_trainingjudgment, entity.getTrainingjudgment() ? 1 : 0, 0, 0,
                __ID_residenceLat, entity.getResidenceLat());
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, __ID_isOnlineBl, entity.isOnlineBl() ? 1 : 0,
                __ID_isFlicker, entity.isFlicker() ? 1 : 0, __ID_isShowMarker, entity.isShowMarker() ? 1 : 0, 0, 0,
                __ID_residenceLng, entity.getResidenceLng());
        // No double is left from this call on; these three calls carry only the remaining ints and
        // flags.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0,
                __ID_isShowTrajectory, entity.isShowTrajectory() ? 1 : 0, __ID_speedPoint, entity.getSpeedPoint(),
                __ID_satellite, entity.getSatellite(), 0, 0, 0, 0);
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, __ID_markerType, entity.getMarkerType(),
                __ID_isTips, entity.isTips() ? 1 : 0, __ID_isBark, entity.isBark() ? 1 : 0, 0, 0, 0, 0);
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, __ID_isNet, entity.isNet() ? 1 : 0,
                __ID_isBarkMarker, entity.isBarkMarker() ? 1 : 0, __ID_barkCount, entity.getBarkCount(), 0, 0, 0, 0);
        // Closes the put using getImei() as the key: 0 asks the store for a new id, and any other
        // value writes to that id.
        long __assignedId = collect313311(cursor, entity.getImei(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, __ID_pdaMarkerType, entity.getPdaMarkerType(),
                0, 0, 0, 0, 0, 0, 0, 0);
        // The returned id overwrites imei. A device put with imei 0 comes back holding the store's
        // new id, and putting it again updates that record.
        entity.setImei(__assignedId);
        return __assignedId;
    }

    /**
     * Creates one cursor per call, bound to the given transaction and native handle.
     */
    static final class Factory implements CursorFactory<BigDevice> {
        @Override
        public Cursor<BigDevice> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BigDeviceCursor(tx, cursor, boxStore);
        }
    }
}
