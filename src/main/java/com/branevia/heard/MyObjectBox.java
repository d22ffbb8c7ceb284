/*
 * Supplies the ObjectBox store setup: builder() creates a BoxStoreBuilder from the binary model
 * that getModel() produces, then registers the generated entity info for the same thirteen
 * entities, so the two lists must stay in step. getModel() declares each entity with its model id
 * and uid, then its properties with name, type code, id, uid and flags, and closes it with
 * entityDone() before the next one begins. The last-id calls at the top record the highest ids
 * ever handed out, which the library uses so that retired ids are not reused.
 */
package com.branevia.heard;

import com.branevia.heard.model.network.ChannelResData_;
import com.branevia.heard.model.network.DataBean_;
import com.branevia.heard.model.network.HomeDataBean_;
import com.branevia.heard.model.network.HomeDataRes_;
import com.branevia.heard.model.network.OrgResData_;
import com.branevia.heard.model.network.QuickPhrase_;
import com.branevia.heard.model.network.ResBean_;
import com.branevia.heard.model.network.SchoolResResponse_;
import com.branevia.heard.model.network.SeriesRecord_;
import com.branevia.heard.utils.rxjava.response.CollectListResponse_;
import com.branevia.heard.utils.rxjava.response.SchoolDetailListResponse_;
import com.branevia.heard.utils.rxjava.response.SchoolTypeResponse_;
import com.branevia.heard.utils.rxjava.util.PlayRecords_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Registers one generated info object per entity declared in getModel(), in a different order
     * from the model, and returns the builder unbuilt so the caller can add options before opening
     * the store.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(SchoolResResponse_.__INSTANCE);
        builder.entity(ResBean_.__INSTANCE);
        builder.entity(HomeDataRes_.__INSTANCE);
        builder.entity(SeriesRecord_.__INSTANCE);
        builder.entity(OrgResData_.__INSTANCE);
        builder.entity(ChannelResData_.__INSTANCE);
        builder.entity(HomeDataBean_.__INSTANCE);
        builder.entity(QuickPhrase_.__INSTANCE);
        builder.entity(CollectListResponse_.__INSTANCE);
        builder.entity(SchoolDetailListResponse_.__INSTANCE);
        builder.entity(SchoolTypeResponse_.__INSTANCE);
        builder.entity(PlayRecords_.__INSTANCE);
        builder.entity(DataBean_.__INSTANCE);
        return builder;
    }

    /**
     * Type codes follow ObjectBox PropertyType: 5 is Int, 6 is Long, 9 is String. Property flags
     * are bit sums: 1 marks the ID, 2 a boxed type, 4 not-null, 32 unique, 128 a self-assignable
     * ID, 2048 a hash index. Entity flag 1 lets the entity be created through a no-arg
     * constructor.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Id 27 with this uid is ChannelResData's, the highest entity id in use; lower ids absent
        // below (for example 3, 4 and 6) belong to no current entity and must not be given to new
        // ones.
        modelBuilder.lastEntityId(27, 969967079266322871L);
        // Only one index is declared below (PlayRecords, index id 2), yet the last index id is 5,
        // so a new index would start at 6.
        modelBuilder.lastIndexId(5, 1030911970169103512L);
        // No relation is declared in this model, but the last relation id is still kept so a
        // future relation gets id 2.
        modelBuilder.lastRelationId(1, 8602224049132498670L);

        // SchoolResResponse
        ModelBuilder.EntityBuilder schoolResResponseBuilder = modelBuilder.entity("SchoolResResponse");
        // lastPropertyId names the highest property id and its uid: here property 2, jsonString,
        // with the same uid as on the line that defines it.
        schoolResResponseBuilder.id(15, 5586012768354098413L).lastPropertyId(2, 5175250001947481959L);
        schoolResResponseBuilder.flags(1);
        // Flags 133 = 128 + 4 + 1: the not-null ID, marked self-assignable so an object may be put
        // with an id it already carries.
        schoolResResponseBuilder.property("id", 6).id(1, 703412559762500730L).flags(133);
        schoolResResponseBuilder.property("jsonString", 9).id(2, 5175250001947481959L);
        schoolResResponseBuilder.entityDone();


        // ResBean
        ModelBuilder.EntityBuilder resBeanBuilder = modelBuilder.entity("ResBean");
        resBeanBuilder.id(8, 5801621486285428861L).lastPropertyId(3, 1556444443777328193L);
        resBeanBuilder.flags(1);
        resBeanBuilder.property("data", 9).id(1, 541920099374868942L);
        resBeanBuilder.property("id", 6).id(2, 1499563111121248824L).flags(133);
        resBeanBuilder.property("timestampLast", 9).id(3, 1556444443777328193L);
        resBeanBuilder.entityDone();

        // HomeDataRes
        ModelBuilder.EntityBuilder homeDataResBuilder = modelBuilder.entity("HomeDataRes");
        homeDataResBuilder.id(5, 4001473063878784156L).lastPropertyId(3, 7671086537575231242L);
        homeDataResBuilder.flags(1);
        homeDataResBuilder.property("data", 9).id(1, 7845177892806174953L);
        homeDataResBuilder.property("timestampLast", 9).id(2, 5858840897695536736L);
        // Flags 5 = 4 + 1: a not-null ID without the self-assignable bit that ResBean and
        // OrgResData carry.
        homeDataResBuilder.property("id", 6).id(3, 7671086537575231242L).flags(5);
        homeDataResBuilder.entityDone();

        // SeriesRecord
        ModelBuilder.EntityBuilder seriesRecordBuilder = modelBuilder.entity("SeriesRecord");
        // SeriesRecord has no entity flags, and its property ids start at 2 with id 1 unused; its
        // ID property is seriesId.
        seriesRecordBuilder.id(12, 9138102062220207662L).lastPropertyId(4, 2076173378885788149L);
        seriesRecordBuilder.property("seriesId", 6).id(2, 2984098218733588658L).flags(133);
        // Declared before id 3; properties are identified by id and uid, not by their position
        // here.
        seriesRecordBuilder.property("versionId", 6).id(4, 2076173378885788149L).flags(4);
        seriesRecordBuilder.property("channelId", 6).id(3, 3513771089749224239L).flags(4);
        seriesRecordBuilder.entityDone();

        // OrgResData
        ModelBuilder.EntityBuilder orgResDataBuilder = modelBuilder.entity("OrgResData");
        orgResDataBuilder.id(14, 1242225906936647737L).lastPropertyId(3, 6991828137165925430L);
        orgResDataBuilder.flags(1);
        orgResDataBuilder.property("data", 9).id(1, 4892858848837269932L);
        orgResDataBuilder.property("timestampLast", 9).id(2, 4982831663533873298L);
        orgResDataBuilder.property("id", 6).id(3, 6991828137165925430L).flags(133);
        orgResDataBuilder.entityDone();

        // ChannelResData
        ModelBuilder.EntityBuilder channelResDataBuilder = modelBuilder.entity("ChannelResData");
        channelResDataBuilder.id(27, 969967079266322871L).lastPropertyId(3, 7864057623021585081L);
        channelResDataBuilder.flags(1);
        channelResDataBuilder.property("data", 9).id(1, 1802627043578147515L);
        channelResDataBuilder.property("timestampLast", 9).id(2, 5833265339984252811L);
        channelResDataBuilder.property("id", 6).id(3, 7864057623021585081L).flags(133);
        channelResDataBuilder.entityDone();

        // HomeDataBean
        ModelBuilder.EntityBuilder homeDataBeanBuilder = modelBuilder.entity("HomeDataBean");
        homeDataBeanBuilder.id(2, 4328470980207012680L).lastPropertyId(3, 319058091077620121L);
        homeDataBeanBuilder.flags(1);
        homeDataBeanBuilder.property("data", 9).id(1, 8936764831866524329L);
        homeDataBeanBuilder.property("timestampLast", 9).id(2, 998628863955671431L);
        homeDataBeanBuilder.property("id", 6).id(3, 319058091077620121L).flags(5);
        homeDataBeanBuilder.entityDone();

        // QuickPhrase
        ModelBuilder.EntityBuilder quickPhraseBuilder = modelBuilder.entity("QuickPhrase");
        quickPhraseBuilder.id(1, 5216959803351406005L).lastPropertyId(3, 941849611237459068L);
        quickPhraseBuilder.property("id", 6).id(1, 6051020759514811437L).flags(5);
        quickPhraseBuilder.property("userId", 6).id(2, 300345548241466202L).flags(4);
        quickPhraseBuilder.property("phrase", 9).id(3, 941849611237459068L);
        quickPhraseBuilder.entityDone();

        // CollectListResponse
        ModelBuilder.EntityBuilder collectListResponseBuilder = modelBuilder.entity("CollectListResponse");
        collectListResponseBuilder.id(18, 1312274270720078791L).lastPropertyId(2, 130922652320948559L);
        collectListResponseBuilder.flags(1);
        collectListResponseBuilder.property("id", 6).id(1, 5969073751507849532L).flags(133);
        collectListResponseBuilder.property("jsonString", 9).id(2, 130922652320948559L);
        collectListResponseBuilder.entityDone();

        // SchoolDetailListResponse
        ModelBuilder.EntityBuilder schoolDetailListResponseBuilder = modelBuilder.entity("SchoolDetailListResponse");
        schoolDetailListResponseBuilder.id(16, 8945641237817452257L).lastPropertyId(2, 7001485370331301993L);
        schoolDetailListResponseBuilder.flags(1);
        schoolDetailListResponseBuilder.property("id", 6).id(1, 1540697699300413155L).flags(133);
        schoolDetailListResponseBuilder.property("jsonString", 9).id(2, 7001485370331301993L);
        schoolDetailListResponseBuilder.entityDone();

        // SchoolTypeResponse
        ModelBuilder.EntityBuilder schoolTypeResponseBuilder = modelBuilder.entity("SchoolTypeResponse");
        schoolTypeResponseBuilder.id(19, 8043195908596535547L).lastPropertyId(2, 4376985424137920263L);
        schoolTypeResponseBuilder.flags(1);
        schoolTypeResponseBuilder.property("id", 6).id(1, 6012068388432950916L).flags(133);
        schoolTypeResponseBuilder.property("dataString", 9).id(2, 4376985424137920263L);
        schoolTypeResponseBuilder.entityDone();

        // PlayRecords
        ModelBuilder.EntityBuilder playRecordsBuilder = modelBuilder.entity("PlayRecords");
        playRecordsBuilder.id(13, 8580893336294268589L).lastPropertyId(7, 5137715954417978157L);
        playRecordsBuilder.flags(1);
        // The ID is the long idd (id 7, the last property id); id 1 no longer appears, so the six
        // properties use ids 2 to 7.
        playRecordsBuilder.property("idd", 6).id(7, 5137715954417978157L).flags(5);
        // This string field named id is not the ID: flags 2080 = 2048 + 32 give it a unique hash
        // index, stored as index 2, so two records cannot share the same id string.
        playRecordsBuilder.property("id", 9).id(2, 2085279278769051951L).flags(2080).indexId(2, 5921583683596579725L);
        playRecordsBuilder.property("resId", 9).id(3, 3315864255227252607L);
        playRecordsBuilder.property("pos", 5).id(4, 7167933462383098158L).flags(4);
        playRecordsBuilder.property("resName", 9).id(5, 685847603897229478L);
        playRecordsBuilder.property("data", 9).id(6, 230209427367480072L);
        playRecordsBuilder.entityDone();

        // DataBean
        ModelBuilder.EntityBuilder dataBeanBuilder = modelBuilder.entity("DataBean");
        dataBeanBuilder.id(10, 5398252991967672880L).lastPropertyId(9, 8563528104091440311L);
        dataBeanBuilder.flags(1);
        // Flags 131 = 128 + 2 + 1: a self-assignable ID held in a boxed Long rather than a
        // primitive.
        dataBeanBuilder.property("area_id", 6).id(1, 460695647280415911L).flags(131);
        dataBeanBuilder.property("area_code", 9).id(2, 5474380174554524658L);
        dataBeanBuilder.property("parent_code", 9).id(3, 6059873310229136693L);
        dataBeanBuilder.property("area_level", 5).id(4, 7702060597439947006L).flags(4);
        dataBeanBuilder.property("area_path", 9).id(5, 1694884359609207491L);
        dataBeanBuilder.property("area_name", 9).id(6, 4561949283765322171L);
        dataBeanBuilder.property("full_name", 9).id(7, 8239988559064412519L);
        dataBeanBuilder.property("sub_count", 5).id(8, 6478442212260420815L).flags(4);
        dataBeanBuilder.property("sort_order", 5).id(9, 8563528104091440311L).flags(4);
        dataBeanBuilder.entityDone();


        // Serialises everything declared above; each entity must already be closed with
        // entityDone().
        return modelBuilder.build();
    }

}
