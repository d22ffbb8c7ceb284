/*
 * Converts PortraitBean's orgs field to and from one text column. ORMLite gets the single instance
 * through getSingleton, calls javaToSqlArg to write Gson JSON and calls sqlArgToJava to parse it
 * back.
 */
package com.branevia.heard.model.bean.databasebean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Keeps a user's organisations (with their devices and departments) in one text column, as the
 * same JSON the server sends.
 */
public class OrgListPersister extends StringType {

    private static final OrgListPersister SINGLETON = new OrgListPersister();
    private static final Gson GSON = new Gson();

    private OrgListPersister() {
        // LONG_STRING gives a text column, so a long JSON list is not held to a short string
        // width.
        super(SqlType.LONG_STRING, new Class<?>[0]);
    }

    public static OrgListPersister getSingleton() {
        return SINGLETON;
    }

    @Override
    public boolean isValidForField(Field field) {
        // Any field is accepted, so the field's declared type is never checked here.
        return true;
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
        return javaObject == null ? null : GSON.toJson(javaObject);
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
        if (sqlArg == null) return null;
        // A row always comes back as an ArrayList<OrgsBean>, and a NULL column comes back as null
        // rather than as an empty list.
        return GSON.fromJson((String) sqlArg, new TypeToken<ArrayList<OrgsBean>>() {
        }.getType());
    }
}
