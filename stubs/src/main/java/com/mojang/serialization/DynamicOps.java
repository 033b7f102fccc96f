// Stand-in of DataFixerUpper's DynamicOps: a marker for the data format (the stand-in only has JSON).
package com.mojang.serialization;

public interface DynamicOps<T> {
}
