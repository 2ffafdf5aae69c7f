/*
 * Creates a GridMesh with arguments 20 and 20 the first time ResourceCache requests this shape;
 * later requests reuse the cached instance.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.GridMesh;

public final class GridMesh20x20Factory extends ResourceFactory {
	final ResourceCache owner;

	public GridMesh20x20Factory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}
	final MeshBuffers create() {
		return new GridMesh(20, 20);
	}

}
