/*
 * Indexes items by their point in a quad tree so rectangle searches can skip whole regions. A node
 * is either a leaf with an item list or an inner node with four children that split its bounds at
 * the center. insert and remove accept only points inside the root bounds and route them down by
 * center comparisons. search descends only into nodes whose bounds intersect the query.
 */
package cn.com.dradafen.utils.quadtree;

import cn.com.dradafen.utils.geo.Bounds;
import cn.com.dradafen.utils.geo.Point2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QuadTree<T extends QuadTree.Locatable> {
    private static final int MAX_ITEMS = 50;
    /**
     * Leaves at depth 40 stop splitting, so many items at one point cannot recurse without end.
     */
    private static final int MAX_DEPTH = 40;

    private List<T> items;
    /**
     * Null while a leaf. Index 0 is below both centers, 1 has x at or above centerX, 2 has y at or
     * above centerY, and 3 has both.
     */
    private List<QuadTree<T>> children = null;
    private final Bounds bounds;
    private final int depth;

    public QuadTree(Bounds bounds) {
        this(bounds, 0);
    }

    /**
     * Construct a quad tree with the provided bounds.
     */
    public QuadTree(double minX, double maxX, double minY, double maxY) {
        this(new Bounds(minX, maxX, minY, maxY));
    }

    private QuadTree(double minX, double maxX, double minY, double maxY, int depth) {
        this(new Bounds(minX, maxX, minY, maxY), depth);
    }

    private QuadTree(Bounds bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
    }


    private void insertAt(double x, double y, T item) {
        if (children != null) {
            // A point on a center line goes to the higher child, e.g. x 5 with centerX 5 goes
            // right; removeAt must route the same way.
            if (y < bounds.centerY) {
                if (x < bounds.centerX) {
                    children.get(0).insertAt(x, y, item);
                } else {
                    children.get(1).insertAt(x, y, item);
                }
            } else {
                if (x < bounds.centerX) {
                    children.get(2).insertAt(x, y, item);
                } else {
                    children.get(3).insertAt(x, y, item);
                }
            }
            return;
        }

        if (items == null) {
            items = new ArrayList<T>();
        }
        items.add(item);

        // The new item is added before the check, so a leaf splits on its 51st item and subdivide
        // moves that item too.
        if (items.size() > MAX_ITEMS && depth < MAX_DEPTH) {
            subdivide();
        }
    }

    private boolean removeAt(double x, double y, T item) {
        boolean removed = false;

        if (children != null) {
            if (y < bounds.centerY) {
                if (x < bounds.centerX) {
                    removed = children.get(0).removeAt(x, y, item);
                } else {
                    removed = children.get(1).removeAt(x, y, item);
                }
            } else {
                if (x < bounds.centerX) {
                    removed = children.get(2).removeAt(x, y, item);
                } else {
                    removed = children.get(3).removeAt(x, y, item);
                }
            }
        } else {
            // List.remove uses equals and drops only the first match.
            removed = items != null && items.remove(item);
        }

        return removed;
    }

    private void collectInRange(Bounds bounds, Collection<T> results) {
        // If we don't intersect, bail.
        if (!this.bounds.intersects(bounds)) {
            return;
        }

        if (children != null) {
            for (QuadTree<T> child : children) {
                child.collectInRange(bounds, results);
            }
        } else if (items != null) {
            // Every item in a leaf lies within its bounds, so a fully covered leaf is copied
            // without per-point tests.
            if (bounds.containsBounds(this.bounds)) {
                results.addAll(items);
            } else {
                for (T item : items) {
                    if (bounds.containsPoint(item.getPoint())) {
                        results.add(item);
                    }
                }
            }
        }

    }

    /**
     * Reinserts the old items through insertAt, which now routes them to the children; if all of
     * them land in one child, that child may split again at once.
     */
    private void subdivide() {
        children = new ArrayList<QuadTree<T>>(4);
        children.add(new QuadTree<T>(bounds.minX, bounds.centerX, bounds.minY, bounds.centerY, depth + 1));
        children.add(new QuadTree<T>(bounds.centerX, bounds.maxX, bounds.minY, bounds.centerY, depth + 1));
        children.add(new QuadTree<T>(bounds.minX, bounds.centerX, bounds.centerY, bounds.maxY, depth + 1));
        children.add(new QuadTree<T>(bounds.centerX, bounds.maxX, bounds.centerY, bounds.maxY, depth + 1));

        List<T> oldItems = items;
        items = null;

        for (T item : oldItems) {
            insertAt(item.getPoint().x, item.getPoint().y, item);
        }
    }

    /**
     * Insert an item.
     *
     * @param item The item being inserted.
     */
    public void insert(T item) {
        Point2 point = item.getPoint();

        if (bounds.contains(point.x, point.y)) {
            insertAt(point.x, point.y, item);
        }
    }

    /**
     * Clear the quad tree
     */
    public void clear() {
        // Dropping children discards all deeper items, leaving the root as an empty leaf.
        children = null;
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Remove the given item from the set.
     *
     * @return whether the item was removed.
     */
    public boolean remove(T item) {
        Point2 point = item.getPoint();
        // Routing uses the item's current point, so it must equal the point used at insertion.
        if (bounds.contains(point.x, point.y)) {
            return removeAt(point.x, point.y, item);
        } else {
            return false;
        }
    }

    /**
     * Search for all items within a given bounds.
     *
     * @param searchBounds The bounds to search within.
     * @return The items that are found.
     */
    public Collection<T> search(Bounds searchBounds) {
        final List<T> results = new ArrayList<T>();
        collectInRange(searchBounds, results);
        return results;
    }

    public interface Locatable {
        Point2 getPoint();
    }
}
