/*
 * ObjectBox cursor that writes DataBean records. put splits the properties over two native collect
 * calls: the first carries four strings, and the second carries the last string, the three ints
 * and the ID. The second call returns the ID the store used, which is written back into area_id.
 * The Factory creates one cursor per transaction, and the property IDs come from DataBean_.
 */
package com.branevia.heard.model.network;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class DataBeanCursor extends Cursor<DataBean> {
    @Internal
    static final class Factory implements CursorFactory<DataBean> {
        public Cursor<DataBean> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new DataBeanCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final DataBean_.DataBeanIdGetter ID_GETTER = DataBean_.__ID_GETTER;

    private static final int __ID_area_code = DataBean_.area_code.id;
    private static final int __ID_parent_code = DataBean_.parent_code.id;
    private static final int __ID_area_path = DataBean_.area_path.id;
    private static final int __ID_area_name = DataBean_.area_name.id;
    private static final int __ID_full_name = DataBean_.full_name.id;
    private static final int __ID_area_level = DataBean_.area_level.id;
    private static final int __ID_sub_count = DataBean_.sub_count.id;
    private static final int __ID_sort_order = DataBean_.sort_order.id;

    public DataBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DataBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DataBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(DataBean entity) {
        String area_code = entity.getArea_code();
        // Null strings get property ID 0 and are left out of the record.
        int __id2 = area_code != null ? __ID_area_code : 0;
        String parent_code = entity.getParent_code();
        int __id3 = parent_code != null ? __ID_parent_code : 0;
        String area_path = entity.getArea_path();
        int __id5 = area_path != null ? __ID_area_path : 0;
        String area_name = entity.getArea_name();
        int __id6 = area_name != null ? __ID_area_name : 0;

        // collect400000 takes up to four strings; PUT_FLAG_FIRST opens the record, and the ID
        // argument is 0 here because the real ID travels with the closing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, area_code, __id3, parent_code, __id5, area_path, __id6, area_name);

        Long area_id = entity.getArea_id();
        String full_name = entity.getFull_name();
        int __id7 = full_name != null ? __ID_full_name : 0;

        // A null area_id becomes 0 so the store assigns one, while a set area_id is kept.
        // PUT_FLAG_COMPLETE ends the record opened above, so these two calls must stay in this
        // order. The ints are always written because primitives cannot be null; for example,
        // area_level 2 is sent paired with __ID_area_level.
        long __assignedId = collect313311(cursor, area_id != null ? area_id : 0, PUT_FLAG_COMPLETE,
                __id7, full_name, 0, null, 0, null, 0, null, __ID_area_level, entity.getArea_level(), __ID_sub_count, entity.getSub_count(),
                __ID_sort_order, entity.getSort_order(), 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Stores the final ID, so a null area_id becomes the assigned value and later puts update
        // the same record.
        entity.setArea_id(__assignedId);
        return __assignedId;
    }
}
