/*
 * Defines the ObjectBox data model for ten entity types and returns a store builder that knows
 * about them. builder() first asks getModel() for the serialized model bytes, then registers each
 * entity's generated info object so the store can map Java classes onto model entries. getModel()
 * records the highest entity, index and relation ids handed out so far, then calls one helper per
 * entity. Each helper declares that entity's properties as pairs of a small model id and a long
 * unique id, then closes the entity with entityDone(). The store matches existing data by these id
 * pairs, so they have to stay the same across builds.
 */
package com.tellavik.bigdevice.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    /**
     * Returns the builder unbuilt, so the caller can set more options before build(). Every entity
     * declared in getModel() has a matching entity() registration here, and the two lists have to
     * be kept in step when an entity is added or removed.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // 注册实体类
        builder.entity(BigDevice_.__INSTANCE);
        builder.entity(BigDeviceConfig_.__INSTANCE);
        builder.entity(BigDeviceGroup_.__INSTANCE);
        builder.entity(BigDeviceIndex_.__INSTANCE);
        builder.entity(BigDeviceTrajectory_.__INSTANCE);
        builder.entity(FenceEntity_.__INSTANCE);
        builder.entity(FenceWarming_.__INSTANCE);
        builder.entity(JPosition_.__INSTANCE);
        builder.entity(OfflineMapInfo_.__INSTANCE);
        builder.entity(Position_.__INSTANCE);
        return builder;
    }

    /**
     * Serializes the whole schema into the byte form that BoxStoreBuilder takes. The three last*
     * calls must name the highest ids ever handed out, so that new entities, indexes and relations
     * get fresh ids. For example, the relation declared on FenceEntity uses id 6 with uid
     * 9098104320476998633, the same pair given to lastRelationId.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The highest entity id declared below is 17 (JPosition), so the recorded last entity id
        // of 18 stays above every entity in this model.
        modelBuilder.lastEntityId(18, 4416222199707434535L);
        modelBuilder.lastIndexId(5, 5632082961840406437L);
        modelBuilder.lastRelationId(6, 9098104320476998633L);

        // Each helper opens one entity and closes it with entityDone() before the next helper
        // opens another.
        buildEntityBigDevice(modelBuilder);
        buildEntityBigDeviceConfig(modelBuilder);
        buildEntityBigDeviceGroup(modelBuilder);
        buildEntityBigDeviceIndex(modelBuilder);
        buildEntityBigDeviceTrajectory(modelBuilder);
        buildEntityFenceEntity(modelBuilder);
        buildEntityFenceWarming(modelBuilder);
        buildEntityJPosition(modelBuilder);
        buildEntityOfflineMapInfo(modelBuilder);
        buildEntityPosition(modelBuilder);
        // Returns the finished model bytes, which builder() passes to the BoxStoreBuilder
        // constructor.
        return modelBuilder.build();
    }

    /**
     * Declares BigDevice as entity id 8 with 59 properties. The property ids are not in
     * declaration order (name is 6, head is 23, speed is 19) and they skip values. Because of
     * that, a new property must take a number above the last property id rather than reuse a gap.
     */
    private static void buildEntityBigDevice(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BigDevice");
        // lastPropertyId(83, ...) repeats the id and uid given to pdaMarkerType, which is the
        // highest property id in this entity. A new property here would use 84 and raise this
        // value to match.
        entityBuilder.id(8, 927082229059786741L).lastPropertyId(83, 765549935023212402L);
        // The second argument to property() is the type code and must agree with the Java type of
        // the entity's field. Flags 1 | 128 mark imei as this entity's key. The same pair of flags
        // sits on the keys of BigDeviceConfig, BigDeviceGroup, BigDeviceIndex, BigDeviceTrajectory
        // and OfflineMapInfo.
        entityBuilder.property("imei", 6).id(1, 6765977129984815461L)
                .flags(1 | 128);
        entityBuilder.property("tx", 8).id(2, 8390817494266550391L);
        entityBuilder.property("rx", 8).id(3, 4173425766702768776L);
        entityBuilder.property("groupId", 6).id(4, 3331511575039161677L);
        entityBuilder.property("index", 5).id(5, 6169068271180836024L);
        entityBuilder.property("name", 9).id(6, 411999768257231120L);
        entityBuilder.property("head", 9).id(23, 2241407352581981587L);
        entityBuilder.property("speed", 5).id(19, 2511838940172841274L);
        entityBuilder.property("battery", 5).id(14, 1556650542872756934L);
        entityBuilder.property("lastLat", 8).id(15, 4721842439617744925L);
        entityBuilder.property("lastLng", 8).id(16, 6950269510397271842L);
        entityBuilder.property("altitude", 8).id(17, 9023862791246418585L);
        entityBuilder.property("gpsStatus", 5).id(20, 5763460541876467218L);
        entityBuilder.property("senor", 5).id(21, 8762105619420042111L);
        entityBuilder.property("course", 5).id(22, 6056763479787245757L);
        entityBuilder.property("lastLocationTime", 6).id(18, 2539173628106418773L);
        entityBuilder.property("isVisibility", 1).id(13, 6451557932343705240L);
        entityBuilder.property("isSel", 1).id(24, 5760280546765186489L);
        entityBuilder.property("isSingleSel", 1).id(46, 6470546951696583608L);
        entityBuilder.property("index2", 5).id(25, 8620753641978922014L);
        entityBuilder.property("isNetLocation", 1).id(26, 3855958403016110750L);
        entityBuilder.property("fontColor", 5).id(28, 4308921987903707061L);
        entityBuilder.property("isOnclick", 1).id(29, 4340709739212314300L);
        entityBuilder.property("isDeleteTrajectory", 1).id(30, 7924984926220325293L);
        entityBuilder.property("shockLeve", 5).id(31, 4377896843654143983L);
        entityBuilder.property("shockType", 5).id(47, 970727855961640373L);
        entityBuilder.property("locationZero", 5).id(32, 834744442280910651L);
        entityBuilder.property("sound", 5).id(34, 2880325831442151363L);
        entityBuilder.property("led", 1).id(35, 7591296077274712567L);
        entityBuilder.property("valueBackup1", 5).id(36, 1781052780635276909L);
        entityBuilder.property("rotation", 9).id(42, 4541050245400568997L);
        entityBuilder.property("poitDegree", 8).id(58, 5533237401190477439L);
        entityBuilder.property("historyTraTime", 6).id(33, 7053710557376603952L);
        entityBuilder.property("trainingjudgment", 1).id(45, 4885825034311338295L);
        entityBuilder.property("isOnlineBl", 1).id(48, 2621248432537238494L);
        entityBuilder.property("isFlicker", 1).id(52, 1958694924241958077L);
        entityBuilder.property("soundTime", 6).id(53, 5174586209091098219L);
        entityBuilder.property("isShowMarker", 1).id(57, 1995904854227615089L);
        entityBuilder.property("isShowTrajectory", 1).id(61, 7964934683282190362L);
        entityBuilder.property("speedPoint", 5).id(62, 3214981061408730934L);
        entityBuilder.property("accuracy", 7).id(63, 6492768939028366344L);
        entityBuilder.property("satellite", 5).id(64, 5547625230227052462L);
        entityBuilder.property("residenceStartTime", 6).id(68, 8362328689897206806L);
        entityBuilder.property("residenceLat", 8).id(66, 3784741678129626323L);
        entityBuilder.property("residenceLng", 8).id(67, 5769045263927698018L);
        entityBuilder.property("residencetimes", 6).id(65, 6724503735709127225L);
        entityBuilder.property("markerType", 5).id(70, 3101018178457285770L);
        entityBuilder.property("dogImei", 6).id(71, 5116054348244914359L);
        entityBuilder.property("isTips", 1).id(72, 2762644664104858097L);
        // Property names must match the entity's field names exactly, including the underscores
        // and capital letters used in names such as iccid_1 and Hardware_version.
        entityBuilder.property("iccid_1", 9).id(74, 4939710242731328766L);
        entityBuilder.property("iccid_2", 9).id(75, 931021068214657283L);
        entityBuilder.property("isBark", 1).id(76, 8535899377889970211L);
        entityBuilder.property("Hardware_version", 9).id(77, 5671380977064657079L);
        entityBuilder.property("Software_version", 9).id(81, 44602382785993162L);
        entityBuilder.property("isNet", 1).id(82, 5858670316987518950L);
        entityBuilder.property("distanceTime", 6).id(78, 5642400509697826207L);
        entityBuilder.property("isBarkMarker", 1).id(79, 2080592946372064768L);
        entityBuilder.property("barkCount", 5).id(80, 2272878676729609489L);
        entityBuilder.property("pdaMarkerType", 5).id(83, 765549935023212402L);
        entityBuilder.entityDone();
    }

    /**
     * BigDeviceConfig is the only entity here that sets entity-level flags (value 1). Its key
     * property is declared second, after channelName. lastPropertyId is 14 while the highest
     * property id in use is 13.
     */
    private static void buildEntityBigDeviceConfig(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BigDeviceConfig");
        entityBuilder.id(10, 679135006209087915L).lastPropertyId(14, 3109801579466553528L);
        entityBuilder.flags(1);
        entityBuilder.property("channelName", 9).id(13, 555123770758555992L);
        entityBuilder.property("id", 6).id(6, 8858322307298223888L)
                .flags(1 | 128);
        entityBuilder.property("lastPower", 2).id(9, 3450576766206829760L);
        entityBuilder.property("lastChannel", 8).id(10, 292819196636546038L);
        entityBuilder.entityDone();
    }

    /**
     * Property ids run 1 to 5 in declaration order, and lastPropertyId 5 shares its uid with
     * isVisibility, the last property.
     */
    private static void buildEntityBigDeviceGroup(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BigDeviceGroup");
        entityBuilder.id(7, 4522398615485129609L).lastPropertyId(5, 1543431248353477601L);
        entityBuilder.property("groupId", 6).id(1, 2278879967565495141L)
                .flags(1 | 128);
        entityBuilder.property("groupName", 9).id(2, 7844745552223595668L);
        entityBuilder.property("groupThemeColor", 5).id(3, 3512952920607688761L);
        entityBuilder.property("deviceCount", 5).id(4, 2634348870518134969L);
        entityBuilder.property("isVisibility", 1).id(5, 1543431248353477601L);
        entityBuilder.entityDone();
    }

    /**
     * Here index, not imei, carries the key flags, so imei is stored as an ordinary long column.
     */
    private static void buildEntityBigDeviceIndex(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BigDeviceIndex");
        entityBuilder.id(11, 3036087710511240990L).lastPropertyId(3, 9185642252091642177L);
        entityBuilder.property("index", 6).id(1, 1551032187822807150L)
                .flags(1 | 128);
        entityBuilder.property("imei", 6).id(2, 4326688514877890214L);
        entityBuilder.property("isExis", 1).id(3, 9185642252091642177L);
        entityBuilder.entityDone();
    }

    /**
     * The key flags sit on time (property id 9), not on imei. The ids skip 2 between imei and lat,
     * and lastPropertyId 14 matches fontColor, the last property.
     */
    private static void buildEntityBigDeviceTrajectory(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BigDeviceTrajectory");
        entityBuilder.id(9, 5369523106575470011L).lastPropertyId(14, 4267161714345451977L);
        entityBuilder.property("imei", 6).id(1, 248033284268907965L);
        entityBuilder.property("lat", 8).id(3, 716362447647360528L);
        entityBuilder.property("lng", 8).id(4, 7421038873917433676L);
        entityBuilder.property("time", 6).id(9, 5853858164946033841L)
                .flags(1 | 128);
        entityBuilder.property("angel", 5).id(10, 130797127042634772L);
        entityBuilder.property("markerTime", 6).id(12, 473419120457541009L);
        entityBuilder.property("distanceCount", 6).id(13, 3512766199504041001L);
        entityBuilder.property("fontColor", 5).id(14, 4267161714345451977L);
        entityBuilder.entityDone();
    }

    /**
     * Unlike the entities above, the key id here carries only flag 1. This is the only entity in
     * the model that declares a relation.
     */
    private static void buildEntityFenceEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FenceEntity");
        entityBuilder.id(14, 3161355256996943783L).lastPropertyId(6, 4901602356352730598L);
        entityBuilder.property("name", 9).id(1, 4977066217532917664L);
        entityBuilder.property("isOpenFence", 1).id(2, 3127951715328027940L);
        entityBuilder.property("isOpenVibration", 1).id(3, 3957955237405833100L);
        entityBuilder.property("fontColor", 5).id(4, 3990016583804695805L);
        entityBuilder.property("uid", 6).id(5, 6603842580312058804L);
        entityBuilder.property("id", 6).id(6, 4901602356352730598L).flags(1);
        // The arguments are name, relation id, relation uid, target entity id and target entity
        // uid. The 6 and its uid match lastRelationId, and 16 with 8026482794591661132 is the id
        // pair declared for Position below, so these numbers must change together with those.
        entityBuilder.relation("positions", 6, 9098104320476998633L, 16, 8026482794591661132L);
        entityBuilder.entityDone();
    }

    /**
     * Properties use ids 1 to 6, with the key id declared last and flagged 1 only.
     */
    private static void buildEntityFenceWarming(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FenceWarming");
        entityBuilder.id(15, 8813911545727754105L).lastPropertyId(6, 6164262634592203430L);
        entityBuilder.property("name", 9).id(1, 6862095315114310396L);
        entityBuilder.property("fenceName", 9).id(2, 5336144699831926960L);
        entityBuilder.property("fontColor", 5).id(3, 945438435104172462L);
        entityBuilder.property("tsm", 6).id(4, 5306338890203924880L);
        entityBuilder.property("updateTime", 6).id(5, 4917637326406089395L);
        entityBuilder.property("id", 6).id(6, 6164262634592203430L).flags(1);
        entityBuilder.entityDone();
    }

    /**
     * The property ids in use cover 1 to 13 while lastPropertyId is 14. A name can carry a
     * different type code in different entities: angel is type 7 here but type 5 in
     * BigDeviceTrajectory.
     */
    private static void buildEntityJPosition(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("JPosition");
        entityBuilder.id(17, 5199121627083961503L).lastPropertyId(14, 2085842881194701232L);
        entityBuilder.property("id", 6).id(1, 8895991922296593707L)
                .flags(1);
        entityBuilder.property("lat", 8).id(3, 6714619797609200304L);
        entityBuilder.property("lng", 8).id(4, 2524483447986308169L);
        entityBuilder.property("title", 9).id(7, 5462405181179104860L);
        entityBuilder.property("isNeedCoord", 1).id(2, 2843847323717481685L);
        entityBuilder.property("imei", 6).id(13, 4802160554719567682L);
        entityBuilder.property("altitude", 8).id(5, 1301766727516970460L);
        entityBuilder.property("accuracy", 7).id(6, 8427381037808537545L);
        entityBuilder.property("angel", 7).id(8, 3038386439566613683L);
        entityBuilder.property("fontColor", 5).id(9, 7105974237325244983L);
        entityBuilder.property("speed", 7).id(10, 1753266988870992888L);
        entityBuilder.property("updateTime", 6).id(11, 5620865431330366620L);
        entityBuilder.property("sourceType", 9).id(12, 3980919621471944843L);
        entityBuilder.entityDone();
    }

    /**
     * Declares the columns that OfflineMapInfoCursor.put() writes. The cursor takes each property
     * id from OfflineMapInfo_, so a property added here also needs a slot in one of that put()'s
     * collect calls.
     */
    private static void buildEntityOfflineMapInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("OfflineMapInfo");
        entityBuilder.id(12, 7730065137969363871L).lastPropertyId(24, 772117428099146407L);
        entityBuilder.property("areaName", 9).id(1, 8334634191960558084L);
        entityBuilder.property("lat", 8).id(2, 2480593907072865780L);
        entityBuilder.property("lng", 8).id(3, 8619782089421009720L);
        entityBuilder.property("count", 6).id(4, 3609916975138973684L);
        entityBuilder.property("sizeStr", 9).id(8, 7699215569074515121L);
        entityBuilder.property("currentCount", 6).id(7, 9089685274336275653L);
        entityBuilder.property("tileSize", 5).id(9, 3107411953190690918L);
        entityBuilder.property("topLeftLat", 8).id(10, 386262778038069243L);
        entityBuilder.property("topLeftLng", 8).id(11, 4724758105084325778L);
        entityBuilder.property("topRightLat", 8).id(12, 5934201275996868357L);
        entityBuilder.property("topRightLng", 8).id(13, 4004124694354764809L);
        entityBuilder.property("bottomRightLat", 8).id(14, 2674500722642201290L);
        entityBuilder.property("bottomRightLng", 8).id(15, 1587836088894764277L);
        entityBuilder.property("bottomLeftLat", 8).id(16, 8204360534299457385L);
        entityBuilder.property("bottomLeftLng", 8).id(17, 8936216814599259988L);
        entityBuilder.property("isComplete", 1).id(18, 5916904408619150105L);
        entityBuilder.property("tileRangeJson", 9).id(19, 1654351794259225373L);
        entityBuilder.property("sourceType", 9).id(20, 923825688257541289L);
        entityBuilder.property("sourcePath", 9).id(21, 4598447211636255181L);
        entityBuilder.property("downloadTime", 6).id(23, 5309519837714516773L);
        entityBuilder.property("updateTime", 6).id(22, 484391846069293704L);
        entityBuilder.property("area", 9).id(24, 772117428099146407L);
        // The key is declared last but holds property id 6, with flags 1 | 128 like the other
        // self-keyed entities.
        entityBuilder.property("id", 6).id(6, 5053913676011330804L)
                .flags(1 | 128);
        entityBuilder.entityDone();
    }

    /**
     * Position is the target of FenceEntity's positions relation, which refers to this entity id
     * 16 and its uid.
     */
    private static void buildEntityPosition(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Position");
        entityBuilder.id(16, 8026482794591661132L).lastPropertyId(4, 2456165083250549606L);
        entityBuilder.property("lat", 8).id(1, 8277223170511561035L);
        entityBuilder.property("lng", 8).id(2, 621789895056496459L);
        entityBuilder.property("altitude", 8).id(3, 4198359630049686094L);
        entityBuilder.property("id", 6).id(4, 2456165083250549606L).flags(1);
        entityBuilder.entityDone();
    }

}
