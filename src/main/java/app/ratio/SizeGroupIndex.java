/*
 * Groups image sizes by reduced aspect ratio, each ratio mapping to a set of sizes sorted by
 * ascending area; addSize finds the group whose ratio matches and creates it on first use.
 */
package app.ratio;

import androidx.collection.ArrayMap;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 尺寸分组索引
 */
public class SizeGroupIndex {

    // 按宽高比分组尺寸集合。
    public final ArrayMap groups = new ArrayMap<>();

    public boolean addSize(ImageSize size) {
        // Linear scan over the ratios; at most one can match, since keys come from of() and are
        // distinct reduced pairs.
        for (AspectRatio ratio : (Set<AspectRatio>) groups.keySet()) { // 遍历已有 AspectRatio，查找比例相同的分组
            if (ratio.matches(size)) {
                // 找到符合比例的组，添加尺寸
                Set ratioSizes = (SortedSet) groups.get(ratio);
                if (ratioSizes.contains(size)) {
                    return false; // 尺寸已存在
                } else {
                    ratioSizes.add(size);
                    return true; // 成功添加
                }
            }
        }
        // 未找到组：创建新组并添加尺寸
        SortedSet ratioSizes = new TreeSet<>();
        ratioSizes.add(size);
        // of() returns the interned instance, so the key equals any ratio produced elsewhere for
        // the same shape.
        AspectRatio ratio = AspectRatio.of(size.getWidth(), size.getHeight());
        groups.put(ratio, ratioSizes);
        return true;
    }

    // 清空分组
    public void clear() {
        groups.clear();
    }

    // 检查分组是否为空
    public boolean isEmpty() {
        return groups.isEmpty();
    }

    // 返回所有宽高比
    public Set getRatios() {
        return groups.keySet();
    }

    /**
     * 返回指定宽高比分组的尺寸集合。
     * 获取指定比例的尺寸
     */
    public SortedSet getSizesFor(AspectRatio ratio) {
        // Returns null when the ratio has no group.
        return (SortedSet) groups.get(ratio);
    }
}
