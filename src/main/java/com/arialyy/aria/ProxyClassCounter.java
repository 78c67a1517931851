/*
 * Keeps a map from proxy category key to the set of class names recorded under it. Only the
 * download key is filled, with one activity class, so every other getter reads a key that holds no
 * entry.
 */
package com.arialyy.aria;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * aria 代理字节码统计
 */
public final class ProxyClassCounter {
  private Map<String, Set<String>> typeMapping;
  public ProxyClassCounter() {
    typeMapping = new HashMap<>();
    Set<String> sets = new HashSet<>();
    sets.add("com.norsafen.mdtong.MainActivity");
    typeMapping.put("download", sets);
  }
  public final Set<String> getDownloadCounter(){
    return typeMapping.get("download");
  }
  /**
   * HashMap.get returns null here, since no upload entry is ever put into the map.
   */
  public final Set<String> getUploadCounter(){
    return typeMapping.get("upload");
  }
  public final Set<String> getDownloadGroupCounter(){
    return typeMapping.get("downloadGroup");
  }
  public final Set<String> getDownloadGroupSubCounter(){
    return typeMapping.get("downloadGroupSub");
  }
}
