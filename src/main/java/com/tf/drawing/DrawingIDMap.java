package com.tf.drawing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is used to manage drawing ID to DrawingContext mapping.
 */
public class DrawingIDMap implements Serializable {
	
    private static final long serialVersionUID = -3661576113325769236L;
    
    /**
     * The map of the pair of the last shape number in a cluster and a cluster number
     */
	protected Map shapeCountMap;
	
	/**
	 * The map of the pair of the integer value of a cluster and a DrawingContext.
	 */
	protected Map containerMap;
	
	/**
	 * The highest cluster number in use.
	 */
	protected int lastClusterNumber;


	public DrawingIDMap() {
		shapeCountMap = new HashMap();
		containerMap = new HashMap();
		lastClusterNumber = 0;
	}

	/** Returns the DrawingContext whose cluster is equal to clusterNumber */
	public final DrawingContext getContainer(Integer clusterNumber) {
		return (DrawingContext) containerMap.get(clusterNumber);
	}

	/**
	 * Reserve a new cluster for a DrawingContext and return the number of newly allocated cluster.
	 */
	private final int allocateCluster(DrawingContext container) {
		return insertContainerAt(Integer.valueOf(++lastClusterNumber), container);
	}
	
	/**
	 * @param	container	a new DrawingContext.
	 */
	public final int insertContainer(Integer clusterNumber, DrawingContext container) {
		return insertContainerAt(clusterNumber, container);
	}

	/**
	 * Inserts a specified DrawingContext at a specified cluster.
	 * If the specified cluster is in use by another DrawingContext, the DrawingContext is inserted in a new cluster.
	 * This method returns the number of a cluster in which the DrawingContext is inserted.
	 */
	public int insertContainerAt(Integer clusterNumber, DrawingContext container) {
		
		// A null container leaves the map unchanged and returns -1.
		int insertedClusterNumber = -1;
		
		// Insert if the DrawingContext is not null.
		if (container != null) {
			
			// Clamp to the range of clusters that can be used.
			clusterNumber = Math.min(Math.max(clusterNumber, 1), lastClusterNumber + 1);
			
			DrawingContext insertedContainer;
			
			// Check if the cluster is used by another container
			insertedContainer = getContainer(clusterNumber);
			if (insertedContainer != null && !insertedContainer.equals(container)) {
				insertedClusterNumber = allocateCluster(container);
			} else {
				// If the same container is already in the cluster, the put just overwrites the
				// entry with the same container.
				containerMap.put(clusterNumber, container);
				setLastClusterNumber(clusterNumber);
				insertedClusterNumber = clusterNumber.intValue();
			}
		}
		return insertedClusterNumber;
	}

	/** Remove DrawingContext */
	public final void removeContainer(DrawingContext container) {
		
		if (container == null) {
			return;
		}
		
		Integer integer;
		// Only the first matching cluster is removed; other clusters held by the same container
		// remain. shapeCountMap is not changed.
		for (Iterator it = containerMap.keySet().iterator(); it.hasNext(); ) {
			integer = (Integer)it.next();
			if (container.equals(
					containerMap.get(integer))) {
				containerMap.remove(integer);
				break;
			}
		}
	}

	/**
	 * Return true if the specified DrawingContext is included in the map.
	 */
	public final boolean containsContainer(DrawingContext container) {
		int clusterNumber;
		clusterNumber = getLastIdOf(container);
		return isValidCluster(clusterNumber);
	}

	/**
	 * Clears the DrawingIDMap.
	 */
	public final void clear() {
		containerMap.clear();
		shapeCountMap.clear();
		lastClusterNumber = 0;
	}

	/**
	 * Returns the next ID.
	 */
	public final int nextId(DrawingContext container) {
		
		// Get the last id of a DrawingContext.
		int lastId = getLastId(container);
		// A container with no cluster gets a new one, and its ids start at that cluster's base.
		// For example, cluster 2 has a base of 2048, so the first id is 2049.
		if (!containerMap.containsValue(container)) {
			// We have to allocate a cluster to a new DrawingContext.
			allocateCluster(container);
			lastId = getMaxId(container);
		} else if (lastId < 0) {
			// No shape count yet: ids start at the base of the container's last cluster.
			lastId = getMaxId(container);
		} else if (lastId >= getMaxId(container) + 1024 - 1) {
			// We have to allocate a cluster to this container.
			allocateCluster(container);
			lastId = getMaxId(container);
		}
		
		// Put last id
		shapeCountMap.put(Integer.valueOf(clusterOf(lastId + 1)), Integer.valueOf((lastId + 1) % 1024 + 1));

		// Returns next id of lastId.
		return lastId + 1;
	}

	/**
	 * Returns the last id of the specified container.
	 */
	public final int getLastId(DrawingContext container) {
		
		int lastId = -1;
		
		for (int i = 1; i <= lastClusterNumber; i++) {
				
			// Check if DrawingContext is in cluster i. 
			if (container.equals(containerMap.get(i))) {
				
				// Get last id of the cluster.
				Integer shapeCount = (Integer) shapeCountMap.get(i);
				if (shapeCount != null) {
					
					// Check if the cluster still has free ids.
					if (shapeCount.intValue() < 1024) {
						
						// Compute last id to the specified container of the last cluster.
						int maxId = baseIdOf(i);
						// With count c in cluster i, the last id is i * 1024 + c - 1. For example,
						// i = 1 and c = 5 gives 1028.
						lastId = shapeCount.intValue() + maxId - 1;
						break;

					} else {
						// Last id is the last id of cluster i.
						lastId = Math.max(lastId, baseIdOf(i) + 1024 - 1);
					}
				}
			}
		}
		
		return lastId;
	}

	/**
	 * Update the last shape count of a cluster.
	 */
	public final void setShapeCount(int clusterNumber, int shapeCount) {
		shapeCountMap.put(clusterNumber, shapeCount);
		setLastClusterNumber(clusterNumber);
	}

	private int getMaxId(DrawingContext container) {
		return baseIdOf(getLastIdOf(container));
	}

	/**
	 * Returns the first id of the specified cluster.
	 */
	private static int baseIdOf(int clusterNumber) {
		// Cluster n owns ids from n * 1024 through n * 1024 + 1023. Invalid clusters give -1.
		return isValidCluster(clusterNumber) ? clusterNumber * 1024 : -1;
	}

	/**
	 * Returns the cluster number.
	 */
	public final int getLastClusterNumber() {
		return lastClusterNumber;
	}

	/**
	 * Update the last cluster number.
	 */
	public final void setLastClusterNumber(int clusterNumber) {
		if (!isValidCluster(clusterNumber)) {
			throw new IllegalArgumentException();
		}
		// This value never decreases, so cluster numbers freed by removeContainer are not reused
		// by allocateCluster.
		this.lastClusterNumber = Math.max(this.lastClusterNumber, clusterNumber);
	}
	
	/**
	 * Return cluster id
	 */
	public final int[] getIds(DrawingContext container) {
		
		ArrayList tmp = new ArrayList();
		Integer integer;
		
		if (container != null) {
			for (Iterator it = containerMap.keySet().iterator(); it.hasNext(); ) {
				integer = (Integer)it.next();
				if (container.equals(
						containerMap.get(integer))) {
					tmp.add(integer);
				}
			}
		}
		
		int[] ids;
		
		// A container with no cluster (or null) yields the single value -1 instead of an empty
		// array.
		if (tmp.size() <= 0) {
			ids = new int[1];
			ids[0] = -1;
		} else {
			ids = new int[tmp.size()];
			for (int i = 0; i < tmp.size(); i++) {
				ids[i] = ((Integer)tmp.get(i)).intValue();
			}
		}
		return ids;
	}

	/**
	 * Returns the last cluster number of a specified DrawingContext.
	 */
	private int getLastIdOf(DrawingContext container) {
		
		int [] ids;
		ids = getIds(container);
		int lastId = -1;
		
		for (int i = 0; i < ids.length; i++) {
			lastId = Math.max(ids[i], lastId);
		}
		return lastId;
	}


	/**
	 * Returns the cluster number of the specified shape id.
	 */
	public static int clusterOf(int shapeId) {
		// Ids below 1024 belong to no cluster and give -1.
		return shapeId >= 1024 ? shapeId / 1024 : -1;
	}

	/**
	 * Return true if clusterNumber is valid of cluster number.
	 */
	private static boolean isValidCluster(int clusterNumber) {
		return clusterNumber > 0;
	}
}
