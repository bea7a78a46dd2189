/*
 * Builds a GraphQL query that sends a required productId and an optional entKey and reads back one
 * non-optional appPrepayRequest object made of eight string fields. Callers create it through
 * Builder or the constructor, and the Variables object it holds supplies both a value map and a
 * marshaller that write productId every time and entKey only when its Input is defined. When a
 * response is parsed, Data.Mapper reads the appPrepayRequest object and passes the nested reader
 * to AppPrepayRequest.Mapper, which reads the strings through the entries of its $responseFields
 * array. Data and AppPrepayRequest are immutable and cache their toString and hashCode results on
 * first use.
 */
package com.apollographql.apollo.app;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppPrepayRequestQuery implements Query<AppPrepayRequestQuery.Data, AppPrepayRequestQuery.Data, AppPrepayRequestQuery.Variables> {
  /**
   * Returned unchanged by operationId(), so every instance reports the same identifier.
   */
  public static final String OPERATION_ID = "d441d191e69da5b5b2c5ef05cd5a728aeb03e4b6d8c98b14d04148594bc3bb00";

  /**
   * Declares productId as a non-null String and entKey as a nullable String; the fields selected
   * here correspond one to one with the eight entries of AppPrepayRequest.$responseFields.
   */
  public static final String QUERY_DOCUMENT = "query AppPrepayRequest($productId: String!, $entKey: String) {\n"
      + "  appPrepayRequest(productId: $productId, entKey: $entKey) {\n"
      + "    __typename\n"
      + "    appId\n"
      + "    nonceStr\n"
      + "    package\n"
      + "    partnerId\n"
      + "    prepayId\n"
      + "    timestamp\n"
      + "    sign\n"
      + "  }\n"
      + "}";

  /**
   * Shared by all instances; its name matches the operation name written in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "AppPrepayRequest";
    }
  };

  private final AppPrepayRequestQuery.Variables variables;

  /**
   * Both arguments are null-checked, so entKey must be an Input wrapper even when no value is
   * sent; pass Input.absent() to leave it out of the variables.
   */
  public AppPrepayRequestQuery(@NotNull String productId, @NotNull Input<String> entKey) {
    Utils.checkNotNull(productId, "productId == null");
    Utils.checkNotNull(entKey, "entKey == null");
    variables = new AppPrepayRequestQuery.Variables(productId, entKey);
  }

  @Override
  public AppPrepayRequestQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<AppPrepayRequestQuery.Data> responseFieldMapper() {
    // A fresh Data.Mapper is made per call; it in turn creates the nested AppPrepayRequest.Mapper
    // it delegates to.
    return new Data.Mapper();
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
  public AppPrepayRequestQuery.Data wrapData(AppPrepayRequestQuery.Data data) {
    return data;
  }

  /**
   * productId starts as null and must be set before build(); entKey defaults to Input.absent(),
   * which keeps it out of both the value map and the marshalled variables.
   */
  public static final class Builder {
    private @NotNull String productId;

    private Input<String> entKey = Input.absent();

    Builder() {
    }

    public Builder productId(@NotNull String productId) {
      this.productId = productId;
      return this;
    }

    /**
     * Input.fromNullable marks the input as defined even for null, so entKey(null) sends an
     * explicit null, whereas never calling this leaves entKey absent.
     */
    public Builder entKey(@Nullable String entKey) {
      this.entKey = Input.fromNullable(entKey);
      return this;
    }

    /**
     * Use this to pass Input.absent() explicitly; a null wrapper is rejected here rather than at
     * build time.
     */
    public Builder entKeyInput(@NotNull Input<String> entKey) {
      this.entKey = Utils.checkNotNull(entKey, "entKey == null");
      return this;
    }

    public AppPrepayRequestQuery build() {
      // The productId setter accepts null, so this is the point where a missing productId is
      // caught.
      Utils.checkNotNull(productId, "productId == null");
      return new AppPrepayRequestQuery(productId, entKey);
    }
  }

  /**
   * Holds the operation's argument values and exposes them two ways that follow the same inclusion
   * rule.
   */
  public static final class Variables extends Operation.Variables {
    @NotNull
    private final String productId;

    private final Input<String> entKey;

    /**
     * Filled once in the constructor; the LinkedHashMap keeps productId ahead of entKey in
     * iteration order.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String productId, Input<String> entKey) {
      this.productId = productId;
      this.entKey = entKey;
      this.valueMap.put("productId", productId);
      // An absent entKey is left out of the map entirely, while a defined one is stored even when
      // its value is null.
      if (entKey.defined) {
        this.valueMap.put("entKey", entKey.value);
      }
    }

    @NotNull
    public String productId() {
      return productId;
    }

    public Input<String> entKey() {
      return entKey;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot alter the map that the constructor built.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("productId", productId);
          // Same rule as the value map: an absent entKey writes nothing, a defined one writes its
          // value, possibly null.
          if (entKey.defined) {
            writer.writeString("entKey", entKey.value);
          }
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes appPrepayRequest as a non-optional object whose two arguments refer to the
     * productId and entKey variables by name.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("appPrepayRequest", "appPrepayRequest", new UnmodifiableMapBuilder<String, Object>(2)
        .put("productId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "productId")
        .build())
        .put("entKey", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "entKey")
        .build())
      .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final AppPrepayRequestQuery.AppPrepayRequest appPrepayRequest;

    /**
     * Lazily built by toString(); two threads may both build it, which yields equal strings.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Kept apart from $hashCode so that a computed hash of 0 is still recognised as cached.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@NotNull AppPrepayRequestQuery.AppPrepayRequest appPrepayRequest) {
      this.appPrepayRequest = Utils.checkNotNull(appPrepayRequest, "appPrepayRequest == null");
    }

    @NotNull
    public AppPrepayRequestQuery.AppPrepayRequest appPrepayRequest() {
      return this.appPrepayRequest;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject($responseFields[0], appPrepayRequest.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "appPrepayRequest=" + appPrepayRequest
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AppPrepayRequestQuery.Data) {
        AppPrepayRequestQuery.Data that = (AppPrepayRequestQuery.Data) o;
        return this.appPrepayRequest.equals(that.appPrepayRequest);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Seeds with 1000003 and XORs the one field's hash; for example a field hash of 0 gives
        // 1000003.
        int h = 1000003;
        h ^= appPrepayRequest.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AppPrepayRequestQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for every map call.
       */
      final AppPrepayRequestQuery.AppPrepayRequest.Mapper appPrepayRequestFieldMapper = new AppPrepayRequestQuery.AppPrepayRequest.Mapper();

      @Override
      public AppPrepayRequestQuery.Data map(ResponseReader reader) {
        // readObject hands a reader positioned on the nested object to this callback, which
        // delegates to the field mapper; the constructor then rejects a null result.
        final AppPrepayRequestQuery.AppPrepayRequest appPrepayRequest = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<AppPrepayRequestQuery.AppPrepayRequest>() {
          @Override
          public AppPrepayRequestQuery.AppPrepayRequest read(ResponseReader reader) {
            return appPrepayRequestFieldMapper.map(reader);
          }
        });
        return new AppPrepayRequestQuery.Data(appPrepayRequest);
      }
    }
  }

  public static class AppPrepayRequest {
    /**
     * Index order is shared by the marshaller and the Mapper: 0 __typename, then appId, nonceStr,
     * package, partnerId, prepayId, timestamp, and 7 sign.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("appId", "appId", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("nonceStr", "nonceStr", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("package", "package", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("partnerId", "partnerId", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("prepayId", "prepayId", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("timestamp", "timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sign", "sign", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull
    final String __typename;

    @NotNull
    final String appId;

    @NotNull
    final String nonceStr;

    /**
     * Named with a trailing underscore because package is a Java keyword; the response field
     * itself stays "package".
     */
    @NotNull
    final String package_;

    @NotNull
    final String partnerId;

    @NotNull
    final String prepayId;

    @NotNull
    final String timestamp;

    @NotNull
    final String sign;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Any null argument fails its checkNotNull, so a fully built instance never holds a null
     * field.
     */
    public AppPrepayRequest(@NotNull String __typename, @NotNull String appId, @NotNull String nonceStr,
        @NotNull String package_, @NotNull String partnerId, @NotNull String prepayId,
        @NotNull String timestamp, @NotNull String sign) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.appId = Utils.checkNotNull(appId, "appId == null");
      this.nonceStr = Utils.checkNotNull(nonceStr, "nonceStr == null");
      this.package_ = Utils.checkNotNull(package_, "package_ == null");
      this.partnerId = Utils.checkNotNull(partnerId, "partnerId == null");
      this.prepayId = Utils.checkNotNull(prepayId, "prepayId == null");
      this.timestamp = Utils.checkNotNull(timestamp, "timestamp == null");
      this.sign = Utils.checkNotNull(sign, "sign == null");
    }

    @NotNull
    public String __typename() {
      return this.__typename;
    }

    @NotNull
    public String appId() {
      return this.appId;
    }

    @NotNull
    public String nonceStr() {
      return this.nonceStr;
    }

    @NotNull
    public String package_() {
      return this.package_;
    }

    @NotNull
    public String partnerId() {
      return this.partnerId;
    }

    @NotNull
    public String prepayId() {
      return this.prepayId;
    }

    @NotNull
    public String timestamp() {
      return this.timestamp;
    }

    @NotNull
    public String sign() {
      return this.sign;
    }

    public ResponseFieldMarshaller marshaller() {
      // Writes the fields in $responseFields order, pairing each descriptor with the field of the
      // same index.
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], appId);
          writer.writeString($responseFields[2], nonceStr);
          writer.writeString($responseFields[3], package_);
          writer.writeString($responseFields[4], partnerId);
          writer.writeString($responseFields[5], prepayId);
          writer.writeString($responseFields[6], timestamp);
          writer.writeString($responseFields[7], sign);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Includes every field, sign among them, and is cached after the first call.
        $toString = "AppPrepayRequest{"
          + "__typename=" + __typename + ", "
          + "appId=" + appId + ", "
          + "nonceStr=" + nonceStr + ", "
          + "package_=" + package_ + ", "
          + "partnerId=" + partnerId + ", "
          + "prepayId=" + prepayId + ", "
          + "timestamp=" + timestamp + ", "
          + "sign=" + sign
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AppPrepayRequestQuery.AppPrepayRequest) {
        AppPrepayRequestQuery.AppPrepayRequest that = (AppPrepayRequestQuery.AppPrepayRequest) o;
        // Compares all eight strings; since the check uses instanceof and the class is not final,
        // a subclass instance with equal fields also compares equal.
        return this.__typename.equals(that.__typename)
         && this.appId.equals(that.appId)
         && this.nonceStr.equals(that.nonceStr)
         && this.package_.equals(that.package_)
         && this.partnerId.equals(that.partnerId)
         && this.prepayId.equals(that.prepayId)
         && this.timestamp.equals(that.timestamp)
         && this.sign.equals(that.sign);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Folds each field in turn by XOR then multiplies by 1000003 before the next, letting int
        // overflow wrap; with two fields hashing to a and b the partial result is ((1000003 ^ a) *
        // 1000003) ^ b.
        int h = 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= appId.hashCode();
        h *= 1000003;
        h ^= nonceStr.hashCode();
        h *= 1000003;
        h ^= package_.hashCode();
        h *= 1000003;
        h ^= partnerId.hashCode();
        h *= 1000003;
        h ^= prepayId.hashCode();
        h *= 1000003;
        h ^= timestamp.hashCode();
        h *= 1000003;
        h ^= sign.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AppPrepayRequestQuery.AppPrepayRequest> {
      @Override
      public AppPrepayRequestQuery.AppPrepayRequest map(ResponseReader reader) {
        // Each value is looked up through its field descriptor, and a null from the reader makes
        // the constructor below throw.
        final String __typename = reader.readString($responseFields[0]);
        final String appId = reader.readString($responseFields[1]);
        final String nonceStr = reader.readString($responseFields[2]);
        final String package_ = reader.readString($responseFields[3]);
        final String partnerId = reader.readString($responseFields[4]);
        final String prepayId = reader.readString($responseFields[5]);
        final String timestamp = reader.readString($responseFields[6]);
        final String sign = reader.readString($responseFields[7]);
        return new AppPrepayRequestQuery.AppPrepayRequest(__typename, appId, nonceStr, package_, partnerId, prepayId, timestamp, sign);
      }
    }
  }
}
