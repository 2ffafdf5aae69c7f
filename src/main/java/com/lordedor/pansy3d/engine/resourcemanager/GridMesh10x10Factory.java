/*
 * Creates a GridMesh with arguments 10 and 10 the first time ResourceCache requests this shape;
 * later requests reuse the cached instance.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.GridMesh;

public final class GridMesh10x10Factory extends ResourceFactory {
	final ResourceCache owner;

	public GridMesh10x10Factory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}
	final MeshBuffers create() {
		return new GridMesh(10, 10);
	}

}
