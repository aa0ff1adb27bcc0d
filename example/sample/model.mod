{string} Trucks = {"T1", "T2"};
range Days = 1..3;
dvar int+ load[Trucks][Days];
dvar interval delivery size 4;
minimize sum(t in Trucks, d in Days) load[t][d];
