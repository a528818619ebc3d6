name=Sim
classname=ellarel.xworks.builder.SimElaborator
path=ellarel/xworks/builder
