/*
 * Creates a GridMesh with arguments 2 and 2 the first time ResourceCache requests this shape;
 * later requests reuse the cached instance.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.GridMesh;

public final class GridMesh2x2Factory extends ResourceFactory {
	final ResourceCache owner;

	public GridMesh2x2Factory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}
	final MeshBuffers create() {
		return new GridMesh(2, 2);
	}

}
