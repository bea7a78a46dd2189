/*
 * Describes one GraphQL mutation, ensureBackupFoldersByDate, which takes a date string and a
 * FolderByDate value and returns a single ID-typed string. A caller builds an instance through the
 * constructor or the Builder. The instance's Variables supplies the inputs, both as a value map
 * and as a marshaller that writes them into the request. On the way back, responseFieldMapper()
 * yields a Data.Mapper that reads the one response field into a Data object. wrapData hands that
 * Data back unchanged. Both inputs are checked for null before a Variables exists, so every later
 * step can rely on them.
 */
package com.apollographql.apollo.app;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.app.type.CustomType;
import com.apollographql.apollo.app.type.FolderByDate;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class EnsureBackupFoldersByDateMutation implements Mutation<EnsureBackupFoldersByDateMutation.Data, EnsureBackupFoldersByDateMutation.Data, EnsureBackupFoldersByDateMutation.Variables> {
  /**
   * Returned unchanged by operationId() so the operation can be identified without sending
   * QUERY_DOCUMENT; the value is used as is and never parsed.
   */
  public static final String OPERATION_ID = "60c5084fa599517080d8d87e4804703b5d8c99f6f0d4cd0dc106dac9aeb2fd63";

  /**
   * Both variables are declared non-null (the trailing !), which the constructor and Builder.build
   * enforce before any request exists.
   */
  public static final String QUERY_DOCUMENT = "mutation EnsureBackupFoldersByDate($date: String!, $by: FolderByDate!) {\n"
      + "  ensureBackupFoldersByDate(date: $date, by: $by)\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "EnsureBackupFoldersByDate";
    }
  };

  private final EnsureBackupFoldersByDateMutation.Variables variables;

  /**
   * Null checks run before Variables is built, so Variables never holds a null. The single
   * Variables object is then shared by every variables() call.
   */
  public EnsureBackupFoldersByDateMutation(@NotNull String date, @NotNull FolderByDate by) {
    Utils.checkNotNull(date, "date == null");
    Utils.checkNotNull(by, "by == null");
    variables = new EnsureBackupFoldersByDateMutation.Variables(date, by);
  }

  @Override
  public EnsureBackupFoldersByDateMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<EnsureBackupFoldersByDateMutation.Data> responseFieldMapper() {
    // A new Mapper is returned on each call; Mapper keeps no state, so sharing or discarding it
    // makes no difference.
    return new EnsureBackupFoldersByDateMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  public static class Data implements Operation.Data {
    /**
     * The one field's arguments name the variables (kind Variable, variableName date/by), so the
     * server resolves them from $date and $by. The false flag marks the field as not optional, and
     * CustomType.ID makes the reader and writer treat it as a String.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forCustomType("ensureBackupFoldersByDate", "ensureBackupFoldersByDate", new UnmodifiableMapBuilder<String, Object>(2)
        .put("date", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "date")
        .build())
        .put("by", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "by")
        .build())
      .build(), false, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String ensureBackupFoldersByDate;

    /**
     * Filled on the first toString() call; volatile makes a written value visible to other
     * threads, and a race at worst builds the same string twice.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Kept apart from $hashCode because a computed hash of 0 would otherwise be indistinguishable
     * from "not yet computed".
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@NotNull String ensureBackupFoldersByDate) {
      this.ensureBackupFoldersByDate = Utils.checkNotNull(ensureBackupFoldersByDate, "ensureBackupFoldersByDate == null");
    }

    @NotNull
    public String ensureBackupFoldersByDate() {
      return this.ensureBackupFoldersByDate;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[0], ensureBackupFoldersByDate);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "ensureBackupFoldersByDate=" + ensureBackupFoldersByDate
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return this.ensureBackupFoldersByDate.equals(that.ensureBackupFoldersByDate);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // The hash is 1000003 XOR the field's hash, so two Data objects with equal strings get
        // equal hashes, as equals() requires.
        int h = 1000003;
        h ^= ensureBackupFoldersByDate.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // The field is read as the ID custom type (String). If the reader returns null, the Data
        // constructor throws rather than building a Data with a missing value.
        final String ensureBackupFoldersByDate = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[0]);
        return new Data(ensureBackupFoldersByDate);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    @NotNull
    private final String date;

    @NotNull
    private final FolderByDate by;

    /**
     * A LinkedHashMap keeps insertion order, so valueMap() lists date before by. valueMap()
     * returns an unmodifiable view of this map, which callers cannot change.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String date, @NotNull FolderByDate by) {
      this.date = date;
      this.by = by;
      this.valueMap.put("date", date);
      this.valueMap.put("by", by);
    }

    @NotNull
    public String date() {
      return date;
    }

    @NotNull
    public FolderByDate by() {
      return by;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("date", date);
          // The enum is written as its raw string, so YM is sent as "YM" and $UNKNOWN would be
          // sent as "$UNKNOWN".
          writer.writeString("by", by.rawValue());
        }
      };
    }
  }

  public static final class Builder {
    @NotNull
    private String date;

    @NotNull
    private FolderByDate by;

    /**
     * Package-private, so outside code obtains a Builder only through
     * EnsureBackupFoldersByDateMutation.builder().
     */
    Builder() {
    }

    public Builder date(@NotNull String date) {
      this.date = date;
      return this;
    }

    public Builder by(@NotNull FolderByDate by) {
      this.by = by;
      return this;
    }

    /**
     * Fails early with the same messages the constructor uses if either setter was skipped or
     * given null; the constructor then repeats the checks.
     */
    public EnsureBackupFoldersByDateMutation build() {
      Utils.checkNotNull(date, "date == null");
      Utils.checkNotNull(by, "by == null");
      return new EnsureBackupFoldersByDateMutation(date, by);
    }
  }
}
