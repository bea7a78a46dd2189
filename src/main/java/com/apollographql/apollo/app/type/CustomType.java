/*
 * Maps the GraphQL ID scalar to java String for reading the mutation's result.
 */
package com.apollographql.apollo.app.type;

import com.apollographql.apollo.api.ScalarType;

public enum CustomType implements ScalarType {
  ID {
    @Override public String typeName() {
      return "ID";
    }

    @Override public Class javaType() {
      return String.class;
    }
  }
}
