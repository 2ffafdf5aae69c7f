/*
 * Creates a GridMesh with arguments 4 and 4 the first time ResourceCache requests this shape;
 * later requests reuse the cached instance.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.GridMesh;

public final class GridMesh4x4Factory extends ResourceFactory {
	final ResourceCache owner;

	public GridMesh4x4Factory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}

	final MeshBuffers create() {
		return new GridMesh(4, 4);
	}

}
